/*
 * RegisterBase subclass whose handleRegister override ignores its callback and result and does
 * nothing.
 */
package gsdk.library.wrapper_applog;

import android.content.Context;

public class DefaultRegister extends RegisterBase {

    DefaultRegister(Context context, boolean async) {
        super(context, async);
    }

    @Override
    protected void handleRegister(TaskCallback callback, RegisterResult result) {
    }
}
