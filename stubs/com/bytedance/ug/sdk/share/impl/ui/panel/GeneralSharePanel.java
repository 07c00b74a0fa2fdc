package com.bytedance.ug.sdk.share.impl.ui.panel;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ug.sdk.share.api.panel.IPanelItem;

import java.util.List;

/**
 * Stand-in for the share library's default share panel, which is not served: a dialog at the bottom
 * of the screen with the title, one row of items per list (each item its icon above its label, tagged
 * with its item type), and a cancel button. Its views are built in code.
 */
public class GeneralSharePanel extends SSDialog implements ISharePanel {
    private String title;
    private String cancelText;
    private List<List<IPanelItem>> items;
    private ISharePanelCallback callback;
    private boolean dismissReported;

    public GeneralSharePanel(Activity activity) {
        super(activity, 0);
    }

    @Override
    public void initSharePanel(String title, String cancelText, List<List<IPanelItem>> items,
                               ISharePanelCallback callback) {
        this.title = title;
        this.cancelText = cancelText;
        this.items = items;
        this.callback = callback;
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!dismissReported && GeneralSharePanel.this.callback != null) {
                    dismissReported = true;
                    GeneralSharePanel.this.callback.onDismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(title)) {
            root.addView(label(title));
        }
        if (items != null) {
            for (List<IPanelItem> row : items) {
                LinearLayout line = new LinearLayout(getContext());
                line.setOrientation(LinearLayout.HORIZONTAL);
                for (final IPanelItem item : row) {
                    TextView view = label(item.getTextStr());
                    if (item.getIconId() != 0) {
                        view.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconId(), 0, 0);
                    }
                    view.setTag(item.getItemType());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback != null) {
                                callback.onItemClick(item, v);
                            }
                        }
                    });
                    line.addView(view, new LinearLayout.LayoutParams(0, -2, 1f));
                }
                root.addView(line);
            }
        }
        TextView cancel = label(TextUtils.isEmpty(cancelText) ? getContext().getString(android.R.string.cancel) : cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(-1, -2);
        }
    }

    private TextView label(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 16, 16, 16);
        return view;
    }
}
