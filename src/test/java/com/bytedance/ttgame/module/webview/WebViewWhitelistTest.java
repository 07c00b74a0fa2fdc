/*
 * Checks that the SDK's web view bridge trusts the SDK's own page once the remote settings have
 * arrived. A plain activity asks the web view service for the default page, and the intent it
 * starts is replayed into a WebViewActivity. The test then waits for the whitelist to be stored
 * and calls a protected bridge method.
 */
package com.bytedance.ttgame.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.ttgame.core.SdkTesting;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.webview.api.IWebViewService;

import gsdk.impl.main.DEFAULT.CloudConfigManager;
import gsdk.impl.webview.DEFAULT.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The domain whitelist of the web view's JS bridge comes with the remote settings (in a class of its own: once a process). */
@RunWith(ServerRunner.class)
@Config(sdk = 35)
public class WebViewWhitelistTest {

    /** Once the settings are in, a page of the SDK's own may call a protected bridge method. */
    @Test
    public void theRemoteWhitelistTrustsTheSdksOwnPages() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleManager.INSTANCE.getService(IWebViewService.class).showWebView(game, "Help", CloudConfigManager.DEFAULT_WEB_URL);
        // showWebView only starts the screen, so the started intent is taken from the activity's
        // shadow and used to build the screen by hand.
        Intent intent = Shadows.shadowOf(game).getNextStartedActivity();
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The whitelist arrives asynchronously, and its preference list stays null until it is
        // stored, so it is polled for up to 10000 ms.
        assertTrue(SdkTesting.waitFor(() -> SpUtil.getSharedPreferenceList("bridge_white_list", RuntimeEnvironment.getApplication()) != null, 10000));
        assertEquals(1, WebViewTest.call(screen.getWebView(), "getAppInfo", "{}").getInt("code"));
    }
}
