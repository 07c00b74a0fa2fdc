/*
 * Full-screen dialog shown on a network error in the age-gate flow, with a single try-again
 * button. create inflates the layout, wires only that button to the caller's callback and blocks
 * back presses and outside touches, so closing or retrying is left to the callback, which receives
 * the dialog.
 */
package gsdk.library.tt_sdk_account_impl

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import com.bytedance.ttgame.module.account.impl.R

class NetworkErrorDialog(
    context: Context,
    themeResId: Int
) : AgeGateDialogBase(context, themeResId) {

    companion object {
        /**
         * @param function called with the dialog when the try again button is clicked
         */
        fun create(activity: Activity, function: ((DialogInterface) -> Unit)?): NetworkErrorDialog {
            // Unlike the date and year dialogs, this class does not override setContentView, so
            // the inflated view is installed with no extra state.
            val dialog = NetworkErrorDialog(activity, R.style.lifecycle_dialog)
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_age_gate_network_error, null)
            view?.apply {
                val button = view.findViewById<Button>(R.id.btn_try_again)
                button?.setOnClickListener(RetryClickListener(dialog, activity, callback = function))
                dialog.setContentView(view)
                dialog.window?.attributes?.let {
                    it.width = MATCH_PARENT
                    it.height = MATCH_PARENT
                }
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
            }
            return dialog
        }

        private class RetryClickListener(
            private val dialog: NetworkErrorDialog,
            private val activity: Activity,
            private val callback: ((DialogInterface) -> Unit)?
        ) : View.OnClickListener {
            /**
             * The button is never disabled in this class, so every tap invokes the callback again.
             */
            override fun onClick(v: View?) {
                callback?.invoke(dialog)
            }
        }
    }
}
