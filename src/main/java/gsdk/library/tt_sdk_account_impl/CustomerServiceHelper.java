/*
 * Opens the given customer-service path in the web view service. The page title is the
 * gsdk_account_customer_service string, read from the application context's resources.
 */
package gsdk.library.tt_sdk_account_impl;

import android.app.Activity;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.webview.api.IWebViewService;

public class CustomerServiceHelper {

    /**
     * Entry point for encapsulating customer service pages
     */
    public static void showCustomerService(Activity activity, String path) {
        // A null or finishing activity makes the call a no-op, so no web view is opened on an
        // activity that is closing.
        if (activity == null || activity.isFinishing()) return;
        ModuleManager.INSTANCE.getService(IWebViewService.class).showWebView(activity,
                ModuleManager.INSTANCE.getService(IMainInternalService.class)
                        .getAppContext()
                        .getResources()
                        .getString(R.string.gsdk_account_customer_service),
                path);
    }
}
