/*
 * Shares a link to Messenger as a generic template message through the Facebook MessageDialog. The
 * constructor creates a CallbackManager and publishes it in MessengerCallbackManager, so
 * MessengerShareHandler can feed activity results back to the dialog. The dialog callback turns
 * success, cancel or error into a ShareResult for the global ShareEventCallback. tryShare tries
 * the dialog first and falls back to the base share only when that path returns false. After a
 * result is delivered, both the event callback and the shared manager are reset.
 */
package gsdk.impl.share.messenger;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ttgame.module.share.impl.messenger.R;
import com.bytedance.ug.sdk.share.api.callback.ShareEventCallback;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareMessengerGenericTemplateContent;
import com.facebook.share.model.ShareMessengerGenericTemplateElement;
import com.facebook.share.model.ShareMessengerURLActionButton;
import com.facebook.share.widget.MessageDialog;

import gsdk.library.wrapper_share.BaseShare;
import gsdk.library.wrapper_share.ShareChannelType;
import gsdk.library.wrapper_share.ShareConfigManager;
import gsdk.library.wrapper_share.ShareEventManager;
import gsdk.library.wrapper_share.SharePanel;
import gsdk.library.wrapper_share.ShareResult;
import gsdk.library.wrapper_share.ShareToastUtils;

public class MessengerShare extends BaseShare {
    /**
     * Success, cancel and error all go through notifyShareResult. Success passes a result, error
     * passes an exception, and cancel passes neither.
     */
    private FacebookCallback<Sharer.Result> facebookCallback = new FacebookCallback() {
        @Override
        public void onSuccess(Object o) {
            handleResult((Sharer.Result)o);
        }

        public void handleResult(Sharer.Result result) {
            notifyShareResult(result, (FacebookException)null);
        }

        @Override
        public void onCancel() {
            notifyShareResult((Sharer.Result)null, (FacebookException)null);
        }

        @Override
        public void onError(FacebookException e) {
            notifyShareResult((Sharer.Result)null, e);
        }
    };
    private CallbackManager callbackManager = CallbackManager.Factory.create();

    public MessengerShare(Context mContext) {
        super(mContext);
        // This replaces any manager stored by an earlier instance, so only the latest
        // MessengerShare receives forwarded activity results.
        MessengerCallbackManager.getInstance().setCallbackManager(callbackManager);
    }


    @Override
    public boolean canShare(SharePanel panel) {
        final boolean isInstalled = isInstalled();
        // canShare starts equal to isInstalled, so it is false exactly when Messenger is missing.
        boolean canShare = isInstalled;

        if (!isInstalled) {
            canShare = false;
            ShareResult.reportFailure(10011, panel);
            ShareToastUtils.showToast(actionType, 205, R.drawable.share_sdk_close_popup_textpage, R.string.share_sdk_toast_messenger_not_install);
        }

        return canShare;
    }

    /**
     * Picks the code from what is present: a result gives 10000, only an exception gives 10002,
     * and neither (cancel) gives 10001. With no registered event callback it returns early, and
     * the shared manager is left in place.
     */
    private void notifyShareResult(Sharer.Result shareResult, FacebookException exception) {
        ShareEventCallback callback = ShareEventManager.getInstance().getShareEventCallback();

        if (callback == null) {
            return;
        }

        int errorCode = 10001;
        if (shareResult != null){
            errorCode = 10000;
        }else if (exception != null){
            errorCode = 10002;
        }

        ShareResult result = new ShareResult(errorCode, ShareChannelType.MESSENGER);

        String description = null;
        // description holds the post id only on success. On error it is still null, so the
        // concatenation yields "null" followed by the exception text.
        if (shareResult != null){
            description = shareResult.getPostId();
        }

        if (exception != null){
            result.errorMsg = description + exception.toString();
        }else {
            result.errorMsg = description;
        }

        callback.onShareResultEvent(result);
        ShareEventManager.getInstance().resetShareEventCallback();
        // Clearing the shared manager means MessengerShareHandler forwards no further activity
        // results until a new MessengerShare is created.
        MessengerCallbackManager.getInstance().clearCallbackManager();
    }

    @Override
    protected boolean tryShare(SharePanel panel) {
        // Short-circuit: the base tryShare runs only when the dialog path fails. That happens for
        // a missing URL (10022), a missing title (10021), no top activity, or content the dialog
        // cannot show.
        return shareWithDialog(panel) || super.tryShare(panel);
    }

    private boolean shareWithDialog(SharePanel panel){
        // The URL is checked before the title, so a panel missing both ends with errorCode 10022.
        if (TextUtils.isEmpty(panel.getTargetUrl())){
            errorCode = 10022;
            return false;
        }

        if (TextUtils.isEmpty(panel.getTitle())){
            errorCode = 10021;
            return false;
        }

        Activity activity = ShareConfigManager.getInstance().getTopActivity();

        // With no activity to host the dialog it returns false without touching errorCode.
        if (activity == null) {
            return false;
        }

        // The panel title serves as both the button label and the element title; the button opens
        // the target URL.
        ShareMessengerURLActionButton actionButton = new ShareMessengerURLActionButton.Builder()
                .setTitle(panel.getTitle())
                .setUrl(Uri.parse(panel.getTargetUrl()))
                .build();
        ShareMessengerGenericTemplateElement.Builder builder = new ShareMessengerGenericTemplateElement.Builder()
                .setTitle(panel.getTitle())
                .setButton(actionButton);

        // Subtitle and image are optional and are set only when non-empty.
        if (!TextUtils.isEmpty(panel.getText())){
            builder.setSubtitle(panel.getText());
        }

        if (!TextUtils.isEmpty(panel.getImageUrl())){
            builder.setImageUrl(Uri.parse(panel.getImageUrl()));
        }
        ShareMessengerGenericTemplateElement genericTemplateElement = builder.build();
        ShareMessengerGenericTemplateContent content = new ShareMessengerGenericTemplateContent.Builder()
                .setGenericTemplateElement(genericTemplateElement)
                .setPageId(ShareConfigManager.getInstance().getPageId())
                .build();

        MessageDialog messageDialog = new MessageDialog(activity);
        // The callback must be registered before show, so a result arriving through
        // callbackManager reaches facebookCallback.
        messageDialog.registerCallback(callbackManager, facebookCallback);

        if (messageDialog.canShow(content)){
            messageDialog.show(content);
            // onShareLaunched runs only when the dialog was actually shown.
            onShareLaunched();
            return true;
        }
        return false;
    }

    @Override
    public String getPackageName() {
        return MessengerChannelDepend.PACKAGE_NAME;
    }
}
