/*
 * Extends the synchronous bitmap loader with a callback-based asynchronous load.
 */
package gsdk.library.wrapper_push;

/**
 * 异步加载bitmap
 */
public interface AsyncBitmapLoader extends BitmapLoader{

    void loadBitmapAsync(BitmapRequest request,BitmapCallback callback);

}
