/*
 * Year-picking dialog built on a StringScrollPicker. setContentView fills the picker with the
 * current year and the hundred before it, create then moves the selection to the requested year,
 * and selectedYear reads and writes the picker's selection directly instead of storing a value. OK
 * passes that year to the callback and dismisses; cancel only dismisses.
 */
package gsdk.library.tt_sdk_account_impl

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.sdk.module.account.agegate.ui.widget.StringScrollPicker
import java.util.Calendar

class YearPickerDialog(
    context: Context,
    themeResId: Int
) : AgeGateDialogBase(context, themeResId) {

    companion object {
        private const val YEAR_RANGE = 100

        fun create(
            context: Context,
            year: Int,
            function: ((dialog: DialogInterface, year: Int) -> Unit)?
        ): YearPickerDialog {
            val dialog = YearPickerDialog(
                context = context,
                themeResId = R.style.lifecycle_dialog
            )
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_year_select, null)
            view?.apply {
                val button = findViewById<Button>(R.id.btn_ok)
                button?.setOnClickListener(
                    OkClickListener(dialog = dialog, context = context, callback = function, year = year)
                )
                val button2 = findViewById<Button>(R.id.btn_cancel)
                button2?.setOnClickListener(
                    CancelClickListener(dialog)
                )
                dialog.setContentView(view)
                dialog.window?.attributes?.let {
                    it.width = MATCH_PARENT
                    it.height = MATCH_PARENT
                }
                // Assigned after setContentView, because the setter looks the picker up by id in
                // the content just installed.
                dialog.selectedYear = year
            }
            return dialog
        }

        private class OkClickListener(
            private val dialog: YearPickerDialog,
            private val context: Context,
            private val callback: ((dialog: DialogInterface, year: Int) -> Unit)?,
            private val year: Int
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                // Reads the year from the picker at click time rather than the year given to
                // create, so the callback gets what the user scrolled to.
                callback?.invoke(dialog, dialog.selectedYear)
                dialog.dismiss()
            }

        }

        private class CancelClickListener(val dialog: YearPickerDialog) : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        }
    }

    override fun setContentView(view: View) {
        this.populateYears(view.findViewById(R.id.np_year_select))
        super.setContentView(view)
    }

    private fun populateYears(picker: StringScrollPicker?) {
        // populate year 100 years
        val now = Calendar.getInstance()
        val currentYear = now.get(Calendar.YEAR)
        picker?.apply {
            // For current year Y the list runs from Y-100 to Y inclusive, 101 strings, and index
            // 100, the current year, is preselected.
            setData(getYearRange(currentYear - YEAR_RANGE, currentYear))
            setSelectedPosition(data.size - 1)
        }
    }

    private fun getYearRange(start: Int, end: Int) : List<String> {
        val result = mutableListOf<String>()
        // The range is inclusive; a start greater than the end yields an empty list.
        for (i in start..end) {
            result.add("$i")
        }
        return result
    }

    var selectedYear: Int
        get() {
            // Returns 0 when the picker is missing, has no selected item, or its item does not
            // parse as an integer.
            val picker: StringScrollPicker? = findViewById(R.id.np_year_select)
            picker?.let {
                return it.selectedItem?.toIntOrNull() ?: 0
            }
            return 0
        }
        set(year) {
            // A year of 0 or less leaves the picker on its current item, so a caller with no year
            // yet keeps the preselected current year.
            if(year > 0) {
                val picker: StringScrollPicker? = findViewById(R.id.np_year_select)
                picker?.apply {
                    setCurrentSelectedItem("$year")
                }
            }
        }
}
