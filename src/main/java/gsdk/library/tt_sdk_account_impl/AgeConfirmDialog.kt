/*
 * Builds the age gate's two-button question dialog and routes both buttons to one function
 * supplied by the caller, passing the dialog along so the caller decides when to dismiss it. The
 * layout is the same one NotSatisfyAgeGateDialog uses; only the texts differ.
 */
package gsdk.library.tt_sdk_account_impl

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.TextView
import com.bytedance.ttgame.module.account.impl.R

/**
 * The age gate's question "are you limitAge or older?": yes or no goes to the function with the dialog
 * (true for yes); the dialog stays open until the function closes it. Back and outside taps are ignored.
 */
class AgeConfirmDialog(
    context: Context,
    themeResId: Int
) : AgeGateDialogBase(context, themeResId) {

    companion object {
        /**
         * The function may be null. The buttons then do nothing, and since cancelling is off, only
         * code that holds the dialog can close it.
         */
        fun create(activity: Activity, limitAge: Int, function: ((DialogInterface, Boolean) -> Unit)?): AgeConfirmDialog {
            val dialog = AgeConfirmDialog(activity, R.style.lifecycle_dialog)
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_age_gate_two_buttons, null)
            // The limit fills the question string's placeholder, so a limit of 18 shows as 18. The
            // ?. means a layout without this view just leaves the text unset.
            view.findViewById<TextView>(R.id.tv_tip_message)?.text =
                activity.getString(R.string.gsdk_account_age_gate_confirm_question, limitAge)
            view.findViewById<Button>(R.id.btn_ok)?.apply {
                setText(R.string.gsdk_account_age_gate_yes)
                // The listener captures dialog, which is assigned before the view is inflated, so
                // the function always receives this instance.
                setOnClickListener { function?.invoke(dialog, true) }
            }
            view.findViewById<Button>(R.id.btn_cancel)?.apply {
                setText(R.string.gsdk_account_age_gate_no)
                setOnClickListener { function?.invoke(dialog, false) }
            }
            dialog.setContentView(view)
            // Stretches the window to full width after the content is set; with no window, nothing
            // changes.
            dialog.window?.attributes?.let { it.width = MATCH_PARENT }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }
    }
}
