/*
 * Builds the age gate's refusal dialog on the same two-button layout as AgeConfirmDialog. The
 * limit goes into the message, and reenter picks the confirm button's text. Both buttons call one
 * function with the dialog and a flag; closing, retrying or quitting is left to that function.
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
 * Tells the player that the game is for limitAge and over. The confirm button ("re-enter" when a
 * retry is left, else "OK") goes to the function with true, "quit" with false; the dialog stays open
 * until the function closes it. Back and outside taps are ignored.
 */
class NotSatisfyAgeGateDialog(
    context: Context,
    themeResId: Int
) : AgeGateDialogBase(context, themeResId) {

    companion object {
        /**
         * reenter changes only the button's text; that button passes true either way, so the flag
         * alone cannot tell "re-enter" from "OK".
         */
        fun create(
            activity: Activity,
            limitAge: Int,
            reenter: Boolean,
            function: ((DialogInterface, Boolean) -> Unit)?
        ): NotSatisfyAgeGateDialog {
            val dialog = NotSatisfyAgeGateDialog(activity, R.style.lifecycle_dialog)
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_age_gate_two_buttons, null)
            // The limit fills the string's placeholder, so a limit of 16 shows as 16 in the
            // message.
            view.findViewById<TextView>(R.id.tv_tip_message)?.text =
                activity.getString(R.string.gsdk_account_age_gate_not_satisfy, limitAge)
            view.findViewById<Button>(R.id.btn_ok)?.apply {
                setText(if (reenter) R.string.gsdk_account_age_gate_reenter else R.string.gsdk_account_age_gate_ok)
                setOnClickListener { function?.invoke(dialog, true) }
            }
            view.findViewById<Button>(R.id.btn_cancel)?.apply {
                setText(R.string.gsdk_account_age_gate_quit)
                setOnClickListener { function?.invoke(dialog, false) }
            }
            dialog.setContentView(view)
            dialog.window?.attributes?.let { it.width = MATCH_PARENT }
            // With back and outside taps off, the two buttons are the only way out, and only if
            // the function dismisses the dialog.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }
    }
}
