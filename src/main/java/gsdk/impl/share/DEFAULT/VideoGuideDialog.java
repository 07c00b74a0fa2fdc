/*
 * Shows a centered dialog that guides the user through sharing a video to a target, with texts
 * built from string resources and the display name of the panel's share target. initTokenDialog
 * must run before the dialog is first shown, since onCreate reads the stored texts while building
 * the views. The continue button uses DebouncedClickListener, so after one tap further taps are
 * ignored for 500 ms; every dismissal, close icon included, reports onDismiss.
 */
package gsdk.impl.share.DEFAULT;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.module.share.impl.R;
import com.bytedance.ug.sdk.share.api.ui.IVideoGuideDialog;
import com.bytedance.ug.sdk.share.impl.ui.panel.SSDialog;

import gsdk.library.wrapper_share.ShareConfigManager;
import gsdk.library.wrapper_share.SharePanel;
import gsdk.library.wrapper_share.ShareTextUtils;

public class VideoGuideDialog extends SSDialog implements IVideoGuideDialog {

    private TextView titleView;
    private TextView contentView;
    private ImageView closeIcon;
    private Button continueButton;
    private String titleText;
    private String contentText;
    private String buttonText;
    private ITokenDialogCallback tokenCallback;

    public VideoGuideDialog(Activity activity) {
        super(activity, R.style.share_sdk_token_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_sdk_video_share_dialog);
        Window window = getWindow();
        window.setLayout(-1, -2);
        // With MATCH_PARENT width and WRAP_CONTENT height set above, the window is centered on
        // screen.
        window.setGravity(Gravity.CENTER);
        initViews();
    }

    private void initViews() {
        closeIcon = findViewById(R.id.share_close_iv);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        continueButton = findViewById(R.id.continue_btn);
        // The default 500 ms interval keeps a double tap from reporting the click twice.
        continueButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (tokenCallback != null) {
                    // The continue button does not close the dialog itself; the callback decides
                    // what follows.
                    tokenCallback.onClick(true);
                }
            }
        });
        titleView = findViewById(R.id.share_title_tv);
        // Each text is applied only when non-empty, otherwise the layout's default stays.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        contentView = findViewById(R.id.share_content_tv);
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            continueButton.setText(buttonText);
        }

        int dialogButtonColor = ShareConfigManager.getInstance().getDialogButtonColor();
        // The layout must give the button a GradientDrawable background for this cast; its fill
        // takes the configured button color.
        GradientDrawable gradientDrawable = ((GradientDrawable) continueButton.getBackground());
        gradientDrawable.setColor(dialogButtonColor);
        int dialogButtonTextColor = ShareConfigManager.getInstance().getDialogButtonTextColor();
        continueButton.setTextColor(dialogButtonTextColor);

    }

    @Override
    public void initTokenDialog(SharePanel panel, ITokenDialogCallback callback) {
        // Unlike the token dialogs, panel must not be null here, since its share target is read
        // without a check.
        titleText = mContext.getString(R.string.share_sdk_video_share_dialog_title);
        String targetName = ShareTextUtils.getTargetName(panel.getShareTarget());
        // The target name is given as both format arguments of the tips string.
        contentText = String.format(mContext.getString(R.string.share_sdk_video_share_dialog_tips),targetName,targetName);
        buttonText = mContext.getString(R.string.share_sdk_video_share_dialog_bt);
        this.tokenCallback = callback;
    }

    @Override
    public void dismiss() {
        // Every closing path notifies the callback after the window is gone.
        super.dismiss();
        if (tokenCallback != null) {
            tokenCallback.onDismiss();
        }
    }
}
