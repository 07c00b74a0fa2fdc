/*
 * Declares a synchronous load that turns a bitmap request into a bitmap.
 */
package gsdk.library.wrapper_push;

import android.graphics.Bitmap;

/**
 * 加载bitmap
 */
public interface BitmapLoader{
    Bitmap loadBitmap(BitmapRequest request);

}
