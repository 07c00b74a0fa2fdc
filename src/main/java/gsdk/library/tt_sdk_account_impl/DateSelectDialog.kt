/*
 * Full-screen age-gate dialog in which the user picks a birth date. create inflates the layout,
 * wires the continue button to the caller's callback and installs the view through the overridden
 * setContentView, which captures the date text and the button and shows the placeholder state.
 * Tapping the date text opens a platform date picker. Choosing a date shows it, enables continue
 * and stores its local-midnight epoch milliseconds in selectedTimestamp, which the caller can read
 * from the dialog handed to the callback.
 */
package gsdk.library.tt_sdk_account_impl

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.bytedance.ttgame.module.account.impl.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateSelectDialog(
    context: Context,
    themeResId: Int
) : AgeGateDialogBase(context, themeResId) {

    companion object {
        /**
         * @param function called with the dialog when the continue button is clicked
         */
        fun create(activity: Activity, function: ((DialogInterface) -> Unit)?): DateSelectDialog {
            val dialog = DateSelectDialog(
                activity,
                R.style.lifecycle_dialog
            )
            val view = LayoutInflater.from(dialog.context)
                .inflate(R.layout.dialog_age_gate_date_select, null)
            view?.apply {
                val button = view.findViewById<Button>(R.id.btn_continue)
                button?.setOnClickListener(ContinueClickListener(dialog = dialog, callback = function))
                dialog.setContentView(view)
                dialog.window?.attributes?.let {
                    it.width = MATCH_PARENT
                    it.height = MATCH_PARENT
                }
                // Back presses and outside touches don't close the dialog; the callback receives
                // the dialog so the caller can dismiss it.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
            }
            return dialog
        }

        private class ContinueClickListener(
            private val dialog: DateSelectDialog,
            private val callback: ((DialogInterface) -> Unit)?
        ) : View.OnClickListener {
            /**
             * A disabled button delivers no clicks, so this runs only after showSelectedDate has
             * enabled continue.
             */
            override fun onClick(v: View?) {
                callback?.invoke(dialog)
            }
        }
    }

    private var dateView: TextView? = null
    private var continueButton: Button? = null
    /**
     * Stays 0 until a date is picked, and showDatePicker treats 0 or less as no selection.
     */
    var selectedTimestamp: Long = 0L
        private set

    override fun setContentView(view: View) {
        // The date view must be captured before the button, because setContinueButton calls
        // showPlaceholder, which writes the hint into dateView; in the other order the hint would
        // not be set.
        this.setDateView(view.findViewById(R.id.tv_date_selector))
        this.setContinueButton(view.findViewById(R.id.btn_continue))
        super.setContentView(view)
    }

    private fun setDateView(textView: TextView?) {
        textView?.let {
            dateView = textView
            textView.setOnClickListener {
                showDatePicker()
            }
        }
    }

    private fun setContinueButton(button: Button?) {
        continueButton = button
        showPlaceholder()
    }

    /**
     * Each call uses a fresh Calendar, shared with the listener, which overwrites it with the
     * chosen day.
     */
    private fun showDatePicker() {
        val calendar: Calendar = Calendar.getInstance(Locale.getDefault())
        var dlg: DatePickerDialog
        val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendar.set(year, month, dayOfMonth, 0,0, 0)
            showSelectedDate(calendar.time)
        }
        // With no selection the picker opens on today's date, otherwise on the previously chosen
        // day.
        if (this.selectedTimestamp <= 0) {
            calendar.time = Date()
            dlg = DatePickerDialog(
                context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
                dateSetListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(
                    Calendar.DAY_OF_MONTH)
            )

        } else {
            val date = Date(selectedTimestamp)
            calendar.time = date
            dlg = DatePickerDialog(
                context,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
                dateSetListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(
                    Calendar.DAY_OF_MONTH)
            )
        }
        dlg.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dlg.show()
    }

    private fun showSelectedDate(date: Date) {
        // Prints month, day and four-digit year separated by hyphens; month index 0 from the
        // picker appears as 01.
        val formatter = SimpleDateFormat("MM-dd-yyyy", Locale.getDefault())
        dateView?.text = formatter.format(date)
        dateView?.setTextColor(context.resources.getColor(R.color.gsdk_base_color_222222))

        // This is the only place in the class that enables the continue button.
        continueButton?.isEnabled = true
        continueButton?.background = context.resources.getDrawable(R.drawable.select_button_click)
        continueButton?.setTextColor(context.resources.getColor(android.R.color.white))

        selectedTimestamp = date.time
    }

    /**
     * Grey hint text and a disabled grey button; called only from setContinueButton, so once a
     * date is picked the button stays enabled.
     */
    private fun showPlaceholder() {
        dateView?.text = context.getString(R.string.gsdk_account_age_gate_date_select_dialog_date_hint)
        dateView?.setTextColor(context.resources.getColor(R.color.gsdk_base_color_666666))

        continueButton?.isEnabled = false
        continueButton?.background = context.resources.getDrawable(R.drawable.shape_enter_game_gray)
        continueButton?.setTextColor(context.resources.getColor(R.color.gsdk_base_color_666666))
    }
}
