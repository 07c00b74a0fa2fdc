/*
 * Dialog subclass shared by the age gate dialogs; it only clears the window background each time
 * the dialog starts.
 */
package gsdk.library.tt_sdk_account_impl;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * The base of the age gate's dialogs: a dialog in the account's dialog theme whose layout draws its
 * own background, so the window's is cleared when it shows.
 */
public class AgeGateDialogBase extends Dialog {
    public AgeGateDialogBase(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onStart() {
        // The background is set on every start, so a dialog shown again keeps the clear
        // background; a null window is skipped.
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
