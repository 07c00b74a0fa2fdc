/*
 * Builds the share info once from the content's hidden image URL and reports the SHOW event after
 * the dialog is shown. The dialog's callback ends in exactly one report: the first of click or
 * dismiss sets clicked, and whichever comes second does nothing. clicked is never reset, so a
 * second showTokenDialog on the same instance sends SHOW but no click or dismiss report.
 */
package gsdk.impl.share.image_share;

import android.app.Activity;
import android.net.Uri;

import com.bytedance.ug.sdk.share.api.ui.IImageTokenDialog;
import com.bytedance.ug.sdk.share.image.utils.ImageSaveUtils;

import java.util.ArrayList;

import gsdk.library.wrapper_share.ShareResult;
import gsdk.library.wrapper_share.SharePanel;
import gsdk.library.wrapper_share.TokenDialogAction;
import gsdk.library.wrapper_share.TokenDialogType;
import gsdk.library.wrapper_share.TokenShareInfo;
import gsdk.library.wrapper_share.ShareExecutor;

/**
 * Runs the image token dialog of an image share (showTokenDialog()): the dialog previews the content's image; its
 * button saves the image to the album and reports 10000 (10002 when it could not be saved); closing
 * it first reports 10001. The share's callback hears the dialog's steps.
 */
public class AppLogManager {
    private final Activity activity;
    private final SharePanel content;
    private final IImageTokenDialog dialog;
    private boolean clicked;

    public AppLogManager(Activity activity, SharePanel content, IImageTokenDialog dialog) {
        this.activity = activity;
        this.content = content;
        this.dialog = dialog;
    }

    public void showTokenDialog() {
        final TokenShareInfo info = new TokenShareInfo(null, content.getHiddenImageUrl());
        dialog.initTokenDialog(content, new IImageTokenDialog.ITokenDialogCallback() {
            @Override
            public void onClick(boolean copy) {
                // The overload without images behaves as a click with none.
                onClick(copy, null);
            }

            @Override
            public void onClick(boolean copy, ArrayList<Uri> images) {
                if (clicked) {
                    return;
                }
                // Set before dismissing, so an onDismiss raised by that dismiss finds it set and
                // reports no 10001.
                clicked = true;
                ShareExecutor.tokenEvent(TokenDialogType.IMAGE_TOKEN, TokenDialogAction.CLICK, info, content);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                boolean started = ImageSaveUtils.a(activity, content, new ImageSaveUtils.ImageSaveCallback() {
                    @Override
                    public void onResult(boolean saved) {
                        ShareResult.reportFailure(saved ? 10000 : 10002, content);
                    }
                });
                // When the call returns false, 10002 is reported at once; otherwise the callback's
                // saved flag later picks 10000 or 10002.
                if (!started) {
                    ShareResult.reportFailure(10002, content);
                }
            }

            @Override
            public void onDismiss() {
                // Only a close with no click before it counts as the player backing out.
                if (!clicked) {
                    clicked = true;
                    ShareExecutor.tokenEvent(TokenDialogType.IMAGE_TOKEN, TokenDialogAction.DISMISS, info, content);
                    ShareResult.reportFailure(10001, content);
                }
            }
        });
        dialog.show();
        ShareExecutor.tokenEvent(TokenDialogType.IMAGE_TOKEN, TokenDialogAction.SHOW, info, content);
    }
}
