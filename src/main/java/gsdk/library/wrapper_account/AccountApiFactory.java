/*
 * Builds a new AccountApi2 or InformationApi on each call. Both are always built from the
 * application context of the given context, so no caller's screen is kept.
 */
package gsdk.library.wrapper_account;

import android.content.Context;

/** Makes the passport APIs for a context. */
public final class AccountApiFactory {
    private AccountApiFactory() {
    }

    public static AccountApi2 createBDAccountApi(Context context) {
        return new AccountApi2(context.getApplicationContext());
    }

    public static InformationApi createInformationAPI(Context context) {
        return new InformationApi(context.getApplicationContext());
    }
}
