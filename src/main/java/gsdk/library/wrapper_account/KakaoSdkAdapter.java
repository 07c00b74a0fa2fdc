/*
 * Hands the Kakao SDK the application context taken at construction, so the adapter never keeps
 * the Activity it may be built from.
 */
package gsdk.library.wrapper_account;

import android.content.Context;

import com.kakao.auth.KakaoAdapter;

/** The Kakao SDK's host adapter: gives it the application. */
class KakaoSdkAdapter extends KakaoAdapter {
    private final Context context;

    KakaoSdkAdapter(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }
}
