/*
 * Routes the app's share calls into the library: register hooks the application, and init stores
 * the app's configuration and starts its monitor. One showPanel builds a panel from PanelContent,
 * and the other shares a ShareRequestBuilder's content at once; both end in ShareExecutor. The
 * activity a panel is shown with is recorded in ShareSdkManager. handleActivityResult passes the
 * app's activity results to the handler of the last share's channel.
 */
package gsdk.library.wrapper_share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bytedance.ug.sdk.share.api.callback.ExposedPanelActionCallback;
import com.bytedance.ug.sdk.share.api.callback.IExecuteListener;
import com.bytedance.ug.sdk.share.api.depend.IShareEventConfig;
import com.bytedance.ug.sdk.share.impl.share.api.IShareChannelDepend;
import com.bytedance.ug.sdk.share.impl.share.api.IShareHandler;
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel;

import java.util.ArrayList;

/**
 * The share library's entry: register (with the application, first), init (with the app's
 * configuration), then panels (showPanel with a PanelContent) and direct shares (showPanel with a
 * ShareRequestBuilder). The game's activity results come back through handleActivityResult.
 */
public final class ShareSdk {
    private ShareSdk() {
    }

    public static void register(Application application) {
        ShareSdkManager.getInstance().register(application);
    }

    public static void init(Application application, ShareSdkConfig config) {
        // The configuration is stored first. The monitor step is skipped when no monitor config is
        // given, and a missing app config or app id is passed on as an empty id.
        ShareConfigManager.getInstance().init(config);
        IShareEventConfig events = config.getMonitorConfig();
        String aid = config.getAppConfig() == null ? null : config.getAppConfig().getAppId();
        if (events != null) {
            events.onSDKMonitorInit(application, aid == null ? "" : aid, null, new ArrayList<String>(), new ArrayList<String>());
        }
        ShareLogger.i("share sdk initialized");
    }

    /** Shows the share panel of the content; picking an item shares the content there. */
    public static void showPanel(PanelContent content) {
        Activity activity = content.getActivity();
        // Recorded first, so this activity becomes the library's current one before the panel is
        // built.
        ShareSdkManager.getInstance().setCurrentActivity(activity);
        SharePanel request = content.getShareContent();
        if (request != null) {
            // The panel id is copied onto the shared content. With no content, the panel is still
            // built, with a null request.
            request.setPanelId(content.getPanelId());
        }
        SharePanelConfig config = new SharePanelConfig.SharePanelBuilder(activity)
                .setRequest(request)
                .setActionCallback(content.getPanelActionCallback())
                .setItemsCallback(content.getPanelItemsCallback())
                .setExtraData(content.getData())
                .setChannel(content.getPanelId())
                .build();
        // Without an activity no panel view is made, and the controller is given null.
        ISharePanel panel = activity == null ? null : ShareConfigManager.getInstance().getSharePanel(activity, request);
        SharePanelController controller = new SharePanelController(config, panel);
        controller.setCancelText(content.getCancelText());
        // When the controller does not show, the content's callback gets 10016 (no activity) and
        // the share ends.
        if (!controller.show()) {
            ShareLogger.e("share panel not shown: " + content);
            ShareResult.reportFailure(10016, request);
        }
    }

    /**
     * Shares the request's content straight to its channel; the request's action callback may hold
     * the share first (interceptPanelClick) and go on with continueExecute.
     */
    public static void showPanel(ShareRequestBuilder request) {
        final Activity activity = request.getActivity();
        SharePanel content = request.getRequest();
        // Without content there is nothing to share, and no result is reported.
        if (content == null) {
            return;
        }
        content.setPanelId(request.getPanelId());
        IExecuteListener next = new IExecuteListener() {
            @Override
            public void continueExecute(SharePanel sharePanel) {
                ShareExecutor.share(activity, sharePanel);
            }
        };
        ExposedPanelActionCallback callback = request.getActionCallback();
        // When interceptPanelClick returns true, the callback owns the share and must call
        // continueExecute on next to go on. Otherwise the content is shared at once.
        if (callback == null || !callback.interceptPanelClick(content, next)) {
            ShareExecutor.share(activity, content);
        }
    }

    /** The game's activity result, for the channel of the last share (its IShareHandler). */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing happens when no share has run yet or when the last channel has no depend or no
        // handler.
        IShareChannelDepend depend = ShareChannelManager.getChannelDepend(ShareSdkManager.getInstance().getLastChannel());
        IShareHandler handler = depend == null ? null : depend.getChannelHandler();
        if (handler != null) {
            handler.handleShareResult(requestCode, resultCode, data);
        }
    }
}
