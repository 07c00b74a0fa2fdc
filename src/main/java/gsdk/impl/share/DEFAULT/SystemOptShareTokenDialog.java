/*
 * Presents a centered dialog with a title, content text, optional tips, a close icon and a copy
 * button, filled from the panel's TokenDialogInfo, and carries a list of image URIs through to the
 * callback. initTokenDialog must run before the dialog is first shown, since onCreate reads the
 * stored data while building the views. The copy button passes true together with the stored URIs
 * to the callback, and every dismissal, close icon included, reports onDismiss.
 */
package gsdk.impl.share.DEFAULT;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.module.share.impl.R;
import com.bytedance.ug.sdk.share.api.ui.ISystemOptShareTokenDialog;
import com.bytedance.ug.sdk.share.impl.ui.panel.SSDialog;

import java.util.ArrayList;

import gsdk.library.wrapper_share.ShareConfigManager;
import gsdk.library.wrapper_share.SharePanel;
import gsdk.library.wrapper_share.TokenDialogInfo;

public class SystemOptShareTokenDialog extends SSDialog implements ISystemOptShareTokenDialog {

    private TextView titleView;
    private TextView contentView;
    private ImageView closeIcon;
    private Button copyButton;
    private TextView tipsView;

    private TokenDialogInfo shareData;
    /**
     * Stored as given by initTokenDialog and handed back unchanged on the copy click; it may be
     * null.
     */
    private ArrayList<Uri> imageUris;
    private ITokenDialogCallback tokenCallback;

    public SystemOptShareTokenDialog(Activity activity) {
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
            // Empty tips make the view INVISIBLE rather than GONE, so the layout keeps its space.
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
                    // The click reports the URIs but does not close the dialog; closing is left to
                    // the callback.
                    tokenCallback.onClick(true, imageUris);
                }
            }
        });

        int dialogButtonColor = ShareConfigManager.getInstance().getDialogButtonColor();
        // The layout must give the button a GradientDrawable background for this cast; its fill
        // takes the configured button color.
        GradientDrawable gradientDrawable = ((GradientDrawable) copyButton.getBackground());
        gradientDrawable.setColor(dialogButtonColor);
        int dialogButtonTextColor = ShareConfigManager.getInstance().getDialogButtonTextColor();
        copyButton.setTextColor(dialogButtonTextColor);
    }

    @Override
    public void initTokenDialog(SharePanel panel, ArrayList<Uri> imageUris, ITokenDialogCallback callback) {
        // A null panel keeps the earlier data, while the callback and URIs are replaced on every
        // call.
        if (panel != null) {
            shareData = panel.getTokenDialogInfo();
        }
        this.tokenCallback = callback;
        this.imageUris = imageUris;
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
