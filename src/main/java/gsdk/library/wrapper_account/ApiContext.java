/*
 * Keeps the given Context as it is; unlike AccountBase, it does not switch to the application
 * context.
 */
package gsdk.library.wrapper_account;

import android.content.Context;

/** Where a bridge method is called from: the page's context. */
public class ApiContext {
    public final Context context;

    public ApiContext(Context context) {
        this.context = context;
    }
}
