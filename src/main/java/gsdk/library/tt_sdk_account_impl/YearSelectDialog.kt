/*
 * Full-screen age-gate dialog in which the user picks a birth year. create wires continue to the
 * caller's callback, and setContentView captures the text view and button and shows the disabled
 * placeholder. Tapping the text opens a YearPickerDialog; its OK result is shown, enables continue
 * and lands in selectedYear for the caller to read from the dialog passed to the callback.
 */
package gsdk.library.tt_sdk_account_impl

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.TextView
import com.bytedance.ttgame.module.account.impl.R

class YearSelectDialog(
    context: Context,
    themeResId: Int
) : AgeGateDialogBase(context, themeResId) {

    companion object {
        /**
         * @param function called with the dialog when the continue button is clicked
         */
        fun create(activity: Activity, function: ((DialogInterface) -> Unit)?): YearSelectDialog {
            val dialog = YearSelectDialog(
                activity,
                R.style.lifecycle_dialog
            )
            val view = LayoutInflater.from(dialog.context)
                .inflate(R.layout.dialog_age_gate_year_select, null)
            view?.apply {
                val button = view.findViewById<Button>(R.id.btn_continue)
                button?.setOnClickListener(ContinueClickListener(dialog = dialog, callback = function))
                dialog.setContentView(view)
                dialog.window?.attributes?.let {
                    it.width = MATCH_PARENT
                    it.height = MATCH_PARENT
                }
                // Back presses and outside touches don't close it; the caller closes it through
                // the callback's dialog argument.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
            }
            return dialog
        }

        private class ContinueClickListener(
            private val dialog: YearSelectDialog,
            private val callback: ((DialogInterface) -> Unit)?
        ) : View.OnClickListener {
            /**
             * A disabled button delivers no clicks, so this fires only after a year has been
             * picked.
             */
            override fun onClick(v: View?) {
                callback?.invoke(dialog)
            }
        }
    }

    private var dateView: TextView? = null
    private var continueButton: Button? = null
    /**
     * 0 until a year is chosen; YearPickerDialog ignores 0 and opens on the current year.
     */
    var selectedYear: Int = 0
        private set

    override fun setContentView(view: View) {
        // Text view first, so showPlaceholder, called from setContinueButton, can write the hint
        // into it.
        this.setYearView(view.findViewById(R.id.tv_date_selector))
        this.setContinueButton(view.findViewById(R.id.btn_continue))
        super.setContentView(view)
    }

    private fun setYearView(textView: TextView?) {
        textView?.let {
            dateView = textView
            textView.setOnClickListener {
                showYearPicker()
            }
        }
    }

    private fun setContinueButton(button: Button?) {
        continueButton = button
        showPlaceholder()
    }

    private fun showYearPicker() {
        val function: (dialog: DialogInterface, year: Int) -> Unit = { _, year ->
            showSelectedYear(year)
        }
        // Each tap builds a new picker opened at the last chosen year; cancelling it calls
        // nothing, so the shown year stays as it was.
        val dialog = YearPickerDialog.create(context, selectedYear, function)
        dialog.show()
    }

    private fun showSelectedYear(year: Int) {
        dateView?.text = "$year"
        dateView?.setTextColor(context.resources.getColor(R.color.gsdk_base_color_222222))

        // This is the only place in the class that enables continue; showPlaceholder runs once,
        // from setContinueButton.
        continueButton?.isEnabled = true
        continueButton?.background = context.resources.getDrawable(R.drawable.select_button_click)
        continueButton?.setTextColor(context.resources.getColor(android.R.color.white))

        selectedYear = year
    }

    private fun showPlaceholder() {
        dateView?.text = context.getString(R.string.gsdk_account_age_gate_year_select_dialog_date_hint)
        dateView?.setTextColor(context.resources.getColor(R.color.gsdk_base_color_666666))

        continueButton?.isEnabled = false
        continueButton?.background = context.resources.getDrawable(R.drawable.shape_enter_game_gray)
        continueButton?.setTextColor(context.resources.getColor(R.color.gsdk_base_color_666666))
    }
}
