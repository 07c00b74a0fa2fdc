/*
 * Lets login code test server error codes through isTokenError and isNeedBindVisitor instead of
 * raw numbers, and shows the network failure toast using the app context from the main module.
 */
package gsdk.library.tt_sdk_account_impl;

import android.content.Context;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;

/** The base account server's error codes that the login flows treat apart, and the network error's toast. */
public class AccountErrorHelper {
    /** The server refused the login's token (expired or unknown): the account must authorise again. */
    private static final int TOKEN_ERROR = -1101;
    /** The authorised account is new and the device's guest could be bound to it first. */
    private static final int NEED_BIND_VISITOR = -1106;

    public static void showNetworkErrorToast() {
        // Needs the main module's service to be registered, because its result is used without a
        // null check.
        Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        AccountLogger.showToast(context, context.getString(R.string.gsdk_account_network_error));
    }

    public static boolean isTokenError(int code) {
        return code == TOKEN_ERROR;
    }

    public static boolean isNeedBindVisitor(int code) {
        return code == NEED_BIND_VISITOR;
    }
}
