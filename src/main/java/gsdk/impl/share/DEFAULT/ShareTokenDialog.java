/*
 * Presents a centered dialog with a title, content text, optional tips, a close icon and a copy
 * button, filled from the panel's TokenDialogInfo. initTokenDialog must be called before the
 * dialog is first shown, because onCreate reads the stored data when it builds the views and later
 * data is not applied to views already built. The copy button reports onClick(true) to the
 * callback, and every dismissal, including the close icon, reports onDismiss.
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
import com.bytedance.ug.sdk.share.api.ui.IShareTokenDialog;
import com.bytedance.ug.sdk.share.impl.ui.panel.SSDialog;

import gsdk.library.wrapper_share.ShareConfigManager;
import gsdk.library.wrapper_share.SharePanel;
import gsdk.library.wrapper_share.TokenDialogInfo;

public class ShareTokenDialog extends SSDialog implements IShareTokenDialog {
    private TextView titleView;
    private TextView contentView;
    private ImageView closeIcon;
    private Button copyButton;
    private TextView tipsView;

    private TokenDialogInfo shareData;
    private ITokenDialogCallback tokenCallback;

    public ShareTokenDialog(Activity activity) {
        super(activity, R.style.share_sdk_token_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_sdk_token_share_dialog);
        Window window = getWindow();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the dialog spans the screen
        // width and fits its content height.
        window.setLayout(-1, -2);
        window.setGravity(Gravity.CENTER);

        initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.title);
        closeIcon = findViewById(R.id.close_icon);
        contentView = findViewById(R.id.token_content);
        copyButton = findViewById(R.id.to_copy_btn);
        tipsView = findViewById(R.id.tips);

        // Without data, and for any empty field, the layout's own texts stay in place.
        if (shareData != null) {
            if (!TextUtils.isEmpty(shareData.getTitle())) {
                titleView.setText(shareData.getTitle());
            }
            if (!TextUtils.isEmpty(shareData.getContent())) {
                contentView.setText(shareData.getContent());
                // A multiplier of 1.1 adds ten percent to the content's line height.
                contentView.setLineSpacing(0, 1.1f);
            }
            // Empty tips make the view INVISIBLE rather than GONE, so it still takes its space in
            // the layout.
            if (TextUtils.isEmpty(shareData.getTips())) {
                ViewUtils.setVisibilitySafe(tipsView, View.INVISIBLE);
            } else {
                tipsView.setText(shareData.getTips());
            }
        }

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tokenCallback != null) {
                    // The copy button does not close the dialog itself; what happens next is up to
                    // the callback.
                    tokenCallback.onClick(true);
                }
            }
        });

        int dialogButtonColor = ShareConfigManager.getInstance().getDialogButtonColor();
        // The button's background from the layout must be a GradientDrawable for this cast; its
        // fill takes the configured button color.
        GradientDrawable gradientDrawable = ((GradientDrawable) copyButton.getBackground());
        gradientDrawable.setColor(dialogButtonColor);
        int dialogButtonTextColor = ShareConfigManager.getInstance().getDialogButtonTextColor();
        copyButton.setTextColor(dialogButtonTextColor);
    }

    @Override
    public void initTokenDialog(SharePanel panel, ITokenDialogCallback callback) {
        // A null panel keeps whatever data was stored before.
        if (panel != null) {
            shareData = panel.getTokenDialogInfo();
        }
        this.tokenCallback = callback;
    }

    @Override
    public void dismiss() {
        // Overriding dismiss makes every closing path, the close icon included, notify the
        // callback after the window is gone.
        super.dismiss();
        if (tokenCallback != null) {
            tokenCallback.onDismiss();
        }
    }
}
