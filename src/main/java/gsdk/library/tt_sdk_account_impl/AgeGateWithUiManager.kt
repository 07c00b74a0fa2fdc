/*
 * Runs an age check that may show dialogs and reports a boolean verdict through IAgeGateCallback.
 * ageGateWithUI first checks AgeGateStore for a stored pass. Otherwise judgeAgeGate asks the store
 * for the server time, window type, limit age and cooling state, then routes to an input dialog or
 * passes directly. Each input dialog compares the user's answer with the limit and records the
 * outcome in AgeGateStore, or opens the not-satisfied dialog. That dialog can rerun the same input
 * dialog through a method reference after clearing the store's re-enter flag. A failed request
 * shows a retry dialog that repeats judgeAgeGate.
 */
package gsdk.library.tt_sdk_account_impl

import android.app.Activity
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.sdk.module.account.api.IAccountAgeGateCallback
import com.bytedance.ttgame.sdk.module.account.api.IAgeGateCallback
import java.util.Calendar

internal object AgeGateWithUiManager {
    private const val TAG = "AgeGateWithUIManager"

    /**
     * Window type codes returned by judgeAgeGateNoUI. TYPE_NO_CONFIGURE, TYPE_UNKNOWN and any
     * unlisted value reach the else branch in judgeAgeGate and pass the gate.
     */
    interface AgeGateWindowType {
        companion object {
            const val TYPE_NO_CONFIGURE = -1
            const val TYPE_UNKNOWN = 0
            const val TYPE_DATE_SELECT = 1
            const val TYPE_AGE_CONFIRM = 2
            const val TYPE_YEAR_SELECT = 3
            const val TYPE_CHECK_BOX_DEFAULT_SELECTED = 4
            const val TYPE_CHECK_BOX_DEFAULT_NOT_SELECTED = 5
        }
    }

    @JvmStatic
    fun ageGateWithUI(activity: Activity?, callback: IAgeGateCallback?) {
        SdkLogger.d(TAG, "ageGateWithUI -> activity:$activity, callback:$callback")
        // A stored pass returns true at once, without calling judgeAgeGateNoUI or showing any
        // dialog.
        if (AgeGateStore.queryAgeGateNoUI()) {
            SdkLogger.d(TAG, "ageGateWithUI -> current age gate status is true, so do nothing")
            callback?.onResult(true)
            return
        }
        judgeAgeGate(activity, callback)
    }

    /**
     * Also used as the retry path from showNetworkErrorDialog, so each retry makes a fresh
     * judgeAgeGateNoUI call with the same activity and callback.
     */
    private fun judgeAgeGate(activity: Activity?, callback: IAgeGateCallback?) {
        AgeGateStore.judgeAgeGateNoUI(object : IAccountAgeGateCallback {
            override fun onSuccess(
                currentTimestamp: Long,
                windowType: Int,
                limitAge: Int,
                isInCoolingPeriod: Boolean
            ) {
                SdkLogger.d(TAG, "ageGateWithUI -> onSuccess, " +
                        "currentTimestamp:$currentTimestamp, " +
                        "windowType:$windowType, " +
                        "limitAge:$limitAge, " +
                        "isInCoolingPeriod:$isInCoolingPeriod")
                // 如果进入冷却期
                if (isInCoolingPeriod) {
                    SdkLogger.d(TAG, "ageGateWithUI -> current is in cooling period")
                    // Called without reenter or configAction, so the confirm button only clears
                    // the re-enter flag and reruns nothing; only the other button delivers a
                    // result, false.
                    showNotSatisfyAgeGateDialog(activity, limitAge, callback)
                    return
                }

                when (windowType) {
                    AgeGateWindowType.TYPE_DATE_SELECT -> {
                        showDateSelectDialog(activity, currentTimestamp, limitAge, callback)
                    }
                    AgeGateWindowType.TYPE_AGE_CONFIRM -> {
                        showAgeConfirmDialog(activity, currentTimestamp, limitAge, callback)
                    }
                    AgeGateWindowType.TYPE_YEAR_SELECT -> {
                        showYearSelectDialog(activity, currentTimestamp, limitAge, callback)
                    }
                    // Both checkbox variants pass immediately with no dialog and without writing
                    // to AgeGateStore.
                    AgeGateWindowType.TYPE_CHECK_BOX_DEFAULT_SELECTED,
                    AgeGateWindowType.TYPE_CHECK_BOX_DEFAULT_NOT_SELECTED -> {
                        processCheckBoxType(callback)
                    }
                    else -> {
                        SdkLogger.d(TAG, "ageGateWithUI -> " +
                                "window type is not match any type dialog, " +
                                "windowType:$windowType")
                        callback?.onResult(true)
                    }
                }
            }

            override fun onFail(gsdkError: GSDKError?) {
                SdkLogger.d(TAG, "ageGateWithUI -> " +
                        "onFail, " +
                        "code:${gsdkError?.code}, " +
                        "message:${gsdkError?.message}, " +
                        "extraErrorCode:${gsdkError?.extraErrorCode}, " +
                        "extraErrorMessage:${gsdkError?.extraErrorMessage}")
                // No result reaches the callback on failure; it arrives only after a retry
                // succeeds. With a null activity, nothing is shown.
                showNetworkErrorDialog(activity, callback)
            }
        })
    }

    internal fun processCheckBoxType(callback: IAgeGateCallback?) {
        SdkLogger.d(TAG, "processCheckBoxType")
        callback?.onResult(true)
    }

    /**
     * Compares years only, so month and day of birth are ignored. For example, with server year Y
     * and limitAge 18, any selected year up to Y-18 passes. The timestamp is in seconds, hence the
     * multiplication by 1000.
     */
    internal fun showYearSelectDialog(activity: Activity?, timestamp: Long, limitAge: Int, callback: IAgeGateCallback?) {
        SdkLogger.d(TAG, "showYearSelectDialog")
        activity ?: return

        YearSelectDialog.create(activity) { dialog ->
            dialog as YearSelectDialog
            val selectedYear = dialog.selectedYear
            // A non-positive year means nothing was picked. The dialog just closes, with no store
            // write and no callback.
            if (selectedYear > 0) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = timestamp * 1000L
                val currentYear = calendar.get(Calendar.YEAR)
                val result = selectedYear <= currentYear - limitAge
                SdkLogger.d(TAG, "showYearSelectDialog " +
                        "-> selectedYear:$selectedYear, " +
                        "currentYear:$currentYear, " +
                        "result:$result")
                if (result) {
                    AgeGateStore.modifyAgeGateNoUI(true)
                    callback?.onResult(true)
                } else {
                    val isReenter = AgeGateStore.ageGateHaveReEnterChance
                    // Passing this method as configAction makes the retry reopen year selection.
                    // The store is set to false only when no re-enter chance remains, so a first
                    // failure leaves the stored state unchanged.
                    showNotSatisfyAgeGateDialog(activity, limitAge, callback, isReenter, AgeGateWithUiManager::showYearSelectDialog)
                    if (!isReenter) {
                        AgeGateStore.modifyAgeGateNoUI(false)
                    }
                }
            } else {
                SdkLogger.d(TAG, "showYearSelectDialog " +
                        "-> have not select year, selectedYear:$selectedYear")
            }
            // Runs on every branch, after any not-satisfied dialog has been opened.
            dialog.dismiss()
        }.show()
    }

    internal fun showNetworkErrorDialog(activity: Activity?, callback: IAgeGateCallback?) {
        SdkLogger.d(TAG, "showNetworkErrorDialog")
        activity ?: return

        NetworkErrorDialog.create(activity) { dialog ->
            SdkLogger.d(TAG, "showNetworkErrorDialog -> click retry")
            dialog.dismiss()
            judgeAgeGate(activity, callback)
        }.show()
    }

    internal fun showAgeConfirmDialog(activity: Activity?, timestamp: Long, limitAge: Int, callback: IAgeGateCallback?) {
        SdkLogger.d(TAG, "showAgeConfirmDialog, activity:$activity")
        activity ?: return

        // The dialog decides isOverAgeLimit from limitAge. The timestamp is not read here; the
        // signature matches configAction's type so the method can be passed by reference.
        AgeConfirmDialog.create(activity, limitAge) { dialog, isOverAgeLimit ->
            SdkLogger.d(TAG, "showAgeConfirmDialog -> isOverAgeLimit:$isOverAgeLimit")
            dialog.dismiss()
            if (isOverAgeLimit) {
                // isOverAgeLimit is true on this branch, so this stores a pass.
                AgeGateStore.modifyAgeGateNoUI(isOverAgeLimit)
                callback?.onResult(true)
            } else {
                val isReenter = AgeGateStore.ageGateHaveReEnterChance
                showNotSatisfyAgeGateDialog(activity, limitAge, callback, isReenter, AgeGateWithUiManager::showAgeConfirmDialog)
                if (!isReenter) {
                    AgeGateStore.modifyAgeGateNoUI(isOverAgeLimit)
                }
            }
        }.show()
    }

    internal fun showDateSelectDialog(activity: Activity?, timestamp: Long, limitAge: Int, callback: IAgeGateCallback?) {
        SdkLogger.d(TAG, "showDateSelectDialog, activity:$activity")
        activity ?: return

        DateSelectDialog.create(activity) { dialog ->
            dialog as DateSelectDialog
            val selectedTimestamp = dialog.selectedTimestamp
            val selectedSecond = selectedTimestamp / 1000
            // The cutoff is the server time moved back limitAge calendar years, keeping the time
            // of day. Both values are cut to whole seconds, and a selection equal to the cutoff
            // passes.
            val limitedSecond = getLimitedTimestamp(timestamp * 1000L, limitAge) / 1000
            if (selectedSecond <= limitedSecond) {
                SdkLogger.d(TAG, "showDateSelectDialog " +
                        "-> selectedTimestamp:$selectedSecond, " +
                        "limitedTimestamp:$limitedSecond, " +
                        "result:true")
                AgeGateStore.modifyAgeGateNoUI(true)
                callback?.onResult(true)
            } else {
                SdkLogger.d(TAG, "showDateSelectDialog " +
                        "-> selectedTimestamp:$selectedSecond, " +
                        "limitedTimestamp:$limitedSecond, " +
                        "result:false")
                val isReenter = AgeGateStore.ageGateHaveReEnterChance
                // Same retry and store rule as in showYearSelectDialog, reopening date selection
                // instead.
                showNotSatisfyAgeGateDialog(activity, limitAge, callback, isReenter, AgeGateWithUiManager::showDateSelectDialog)
                if (!isReenter) {
                    AgeGateStore.modifyAgeGateNoUI(false)
                }
            }
            dialog.dismiss()
        }.show()
    }

    /**
     * reenter and configAction default to false and null, which is how the cooling-period path
     * calls this method.
     */
    internal fun showNotSatisfyAgeGateDialog(
        activity: Activity?,
        limitAge: Int,
        callback: IAgeGateCallback?,
        reenter: Boolean = false,
        configAction: ((Activity, Long, Int, IAgeGateCallback?) -> Unit)? = null
    ) {
        SdkLogger.d(TAG, "showNotSatisfyAgeGateDialog")
        activity ?: return

        NotSatisfyAgeGateDialog.create(activity, limitAge, reenter) { dialog, isConfirmButton ->
            SdkLogger.d(TAG, "showNotSatisfyAgeGateDialog -> isRetryButton:$isConfirmButton")
            if (isConfirmButton) {
                // The flag is cleared before the rerun, so a second failure finds no chance left
                // and stores false. The rerun uses AgeGateStore.serverTimeStamp, not the timestamp
                // of the first attempt.
                AgeGateStore.ageGateHaveReEnterChance = false
                configAction?.invoke(activity, AgeGateStore.serverTimeStamp, limitAge, callback)
            } else {
                // This is the only path in the file that reports false to the callback.
                callback?.onResult(false)
                LoginReporter.sendAgeGateNotSatisfyDialogQuit()
            }
            dialog.dismiss()
        }.show()
        // Sent right after the dialog is shown, not on a click.
        LoginReporter.sendAgeGateShowNotSatisfyDialog()
    }

    /**
     * Uses the default time zone, and set leaves hour through millisecond unchanged. Calendar is
     * lenient by default. From the 29th of February with limitAge 18, the target year is never a
     * leap year, so the result rolls over to the 1st of March.
     */
    private fun getLimitedTimestamp(curTimestamp: Long, limitAge: Int): Long {
        val curCalendar = Calendar.getInstance()
        curCalendar.timeInMillis = curTimestamp
        val limitYear = curCalendar.get(Calendar.YEAR) - limitAge
        curCalendar.set(limitYear, curCalendar.get(Calendar.MONTH), curCalendar.get(Calendar.DAY_OF_MONTH))
        return curCalendar.timeInMillis
    }
}
