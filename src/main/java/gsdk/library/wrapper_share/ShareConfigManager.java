/*
 * Singleton front for the share configuration. init swaps in the app's ShareSdkConfig; until then
 * a default-built config is in place, so every getter can read it without checking the config for
 * null. Accessors do one of three things: return a part of the config as is, read switches and
 * keys out of the app's JSON with fixed defaults, or return the UI config's panel or dialog with a
 * library default when the UI config gives none.
 */
package gsdk.library.wrapper_share;

import android.app.Activity;
import android.graphics.Color;

import com.bytedance.ug.sdk.share.api.callback.GetImageCallback;
import com.bytedance.ug.sdk.share.api.depend.IShareAppConfig;
import com.bytedance.ug.sdk.share.api.depend.IShareDownloadConfig;
import com.bytedance.ug.sdk.share.api.depend.IShareEventConfig;
import com.bytedance.ug.sdk.share.api.depend.ISharePermissionConfig;
import com.bytedance.ug.sdk.share.api.depend.IShareUIConfig;
import com.bytedance.ug.sdk.share.api.ui.IDownloadProgressDialog;
import com.bytedance.ug.sdk.share.api.ui.IImageTokenDialog;
import com.bytedance.ug.sdk.share.api.ui.IShareProgressView;
import com.bytedance.ug.sdk.share.api.ui.IShareTokenDialog;
import com.bytedance.ug.sdk.share.api.ui.ISystemOptShareTokenDialog;
import com.bytedance.ug.sdk.share.api.ui.IVideoGuideDialog;
import com.bytedance.ug.sdk.share.impl.ui.panel.GeneralSharePanel;
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel;

import org.json.JSONObject;

import gsdk.impl.share.DEFAULT.DownloadProgressDialog;
import gsdk.impl.share.DEFAULT.ShareProgressDialog;
import gsdk.impl.share.DEFAULT.ShareTokenDialog;
import gsdk.impl.share.DEFAULT.SystemOptShareTokenDialog;
import gsdk.impl.share.DEFAULT.VideoGuideDialog;

/**
 * The share library's configuration as the app gave it (ShareSdk.init), and what the library reads
 * from it: the app's switches (IShareAppConfig.getExtraConfig), the channels' keys, and the panel
 * and dialogs. Where the UI config gives no panel or dialog, the library uses its defaults: the
 * GeneralSharePanel and the share module's own dialogs (gsdk.impl.share.DEFAULT).
 */
public class ShareConfigManager {
    private static final ShareConfigManager INSTANCE = new ShareConfigManager();
    /**
     * volatile, so a config set by init on one thread is seen by readers on other threads; the
     * default keeps reads made before init from failing.
     */
    private volatile ShareSdkConfig config = new ShareSdkConfig.Builder().build();

    private ShareConfigManager() {
    }

    public static ShareConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the whole config in one write, with no merge with the previous one.
     */
    void init(ShareSdkConfig config) {
        this.config = config;
    }

    public IShareAppConfig getAppConfig() {
        return config.getAppConfig();
    }

    public IShareEventConfig getEventConfig() {
        return config.getMonitorConfig();
    }

    public IShareDownloadConfig getDownloadConfig() {
        return config.getDownloadConfig();
    }

    public ISharePermissionConfig getPermissionConfig() {
        return config.getPermissionConfig();
    }

    public IShareUIConfig getUIConfig() {
        return config.getUIConfig();
    }

    /** The app's switches; empty when it gave none. */
    public JSONObject getExtraConfig() {
        IShareAppConfig app = config.getAppConfig();
        JSONObject extra = app == null ? null : app.getExtraConfig();
        // Callers can always call opt methods on the result. With no app config, or one that
        // returns null, it is a fresh empty object.
        return extra == null ? new JSONObject() : extra;
    }

    /** The channels' keys by channel name; empty when there are none. */
    public JSONObject getKeys() {
        // getKeyConfig is read twice, and the result falls back to a new empty object in the same
        // way.
        JSONObject keys = config.getKeyConfig() == null ? null : config.getKeyConfig().getKeys();
        return keys == null ? new JSONObject() : keys;
    }

    public String getAppId() {
        // Null when there is no app config.
        return config.getAppConfig() == null ? null : config.getAppConfig().getAppId();
    }

    public int getDialogButtonColor() {
        // The default applies only when the key is absent. Color.parseColor throws
        // IllegalArgumentException for a value it can't read, and that exception leaves this
        // method.
        return Color.parseColor(getExtraConfig().optString("dialog_button_color", "#C41E3A"));
    }

    public int getDialogButtonTextColor() {
        return Color.parseColor(getExtraConfig().optString("dialog_button_text_color", "#FFFFFF"));
    }

    public boolean isDialogCancelable() {
        // Defaults to true: the download dialog can be cancelled unless the app turns this off.
        return getExtraConfig().optBoolean("enable_download_dialog_cancel", true);
    }

    public boolean isDialogCanceledOnTouchOutside() {
        // Defaults to false: a touch outside closes the dialog only when the app turns this on.
        return getExtraConfig().optBoolean("enable_download_dialog_cancel_touch_outside", false);
    }

    /** Whether an image share saves the image at once, without its preview (image token) dialog. */
    public boolean isHideSaveImagePreviewDialog() {
        return getExtraConfig().optBoolean("hide_save_image_preview_dialog", false);
    }

    public Activity getTopActivity() {
        return ShareSdkManager.getInstance().getCurrentActivity();
    }

    /** The Facebook page that Messenger shares come from (share key "facebook_page_id"). */
    public String getPageId() {
        // optString has a null fallback here, so an absent key gives null rather than an empty
        // string.
        return getKeys().optString("facebook_page_id", null);
    }

    /** Loads the image through the app's image config; without one the load fails. */
    public void getImageBitmap(String url, GetImageCallback callback) {
        if (config.getImageConfig() != null) {
            config.getImageConfig().getImageBitmap(url, callback);
        } else if (callback != null) {
            // Without an image config, the callback's onFailed runs at once on the calling thread;
            // a null callback is skipped.
            callback.onFailed();
        }
    }

    /** The panel for the content; the content is what the panel shows. */
    public ISharePanel getSharePanel(Activity activity, SharePanel content) {
        IShareUIConfig ui = getUIConfig();
        ISharePanel panel = ui == null ? null : ui.getSharePanel(activity);
        // A new GeneralSharePanel is made on each call when the UI config gives no panel.
        return panel != null ? panel : new GeneralSharePanel(activity);
    }

    /** The app's image token dialog; the library has none of its own. */
    public IImageTokenDialog getImageTokenDialog(Activity activity) {
        IShareUIConfig ui = getUIConfig();
        // Can return null, unlike the dialog getters below, so callers must handle that case.
        return ui == null ? null : ui.getImageTokenDialog(activity);
    }

    public IShareTokenDialog getShareTokenDialog(Activity activity) {
        IShareUIConfig ui = getUIConfig();
        IShareTokenDialog dialog = ui == null ? null : ui.getShareTokenDialog(activity);
        // This getter and the ones below build a new default dialog on every call when the UI
        // config gives none, so a caller should keep the instance it gets.
        return dialog != null ? dialog : new ShareTokenDialog(activity);
    }

    public ISystemOptShareTokenDialog getSystemOptShareTokenDialog(Activity activity) {
        IShareUIConfig ui = getUIConfig();
        ISystemOptShareTokenDialog dialog = ui == null ? null : ui.getSystemOptShareTokenDialog(activity);
        return dialog != null ? dialog : new SystemOptShareTokenDialog(activity);
    }

    public IVideoGuideDialog getVideoGuideDialog(Activity activity) {
        IShareUIConfig ui = getUIConfig();
        IVideoGuideDialog dialog = ui == null ? null : ui.getVideoGuideDialog(activity);
        return dialog != null ? dialog : new VideoGuideDialog(activity);
    }

    public IDownloadProgressDialog getDownloadProgressDialog(Activity activity) {
        IShareUIConfig ui = getUIConfig();
        IDownloadProgressDialog dialog = ui == null ? null : ui.getDownloadProgressDialog(activity);
        return dialog != null ? dialog : new DownloadProgressDialog(activity);
    }

    public IShareProgressView getShareProgressView(Activity activity) {
        IShareUIConfig ui = getUIConfig();
        IShareProgressView view = ui == null ? null : ui.getShareProgressView(activity);
        return view != null ? view : new ShareProgressDialog(activity);
    }
}
