/*
 * Receives the outcome of an asynchronous bitmap load, either a bitmap or a failure.
 */
package gsdk.library.wrapper_push;

import android.graphics.Bitmap;

public interface BitmapCallback{
    void onSuccess(Bitmap bitmap);
    void onFailure();

}
