package gsdk.impl.upgrade.DEFAULT

import android.app.Activity
import android.view.View
import com.bytedance.ttgame.module.upgrade.UpgradeDialog
import com.bytedance.ttgame.module.upgrade.impl.R
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse

/**
 * The SDK's own upgrade dialog: a title, the server's text and the buttons. An optional upgrade has "update" and
 * "later", and either closes it; a forced one has "update" alone, and it stays open (the player can not go on
 * without updating) and can not be cancelled by back or an outside touch.
 */
object DialogHelper {
    private const val TAG = "gsdk_upgrade_dialog"

    fun showDialog(
        activity: Activity,
        data: UpgradeCheckResponse.Data,
        listener: (DialogClickType, UpgradeDialog) -> Unit
    ) {
        val force = data.forceUpdate == 1
        val dialog = UpgradeDialog.getOrCreate(activity, TAG)
            .setContentLayout(R.layout.gsdk_upgrade_dialog)
            .setTextById(
                R.id.gsdk_upgrade_title,
                activity.getString(if (force) R.string.gsdk_upgrade_force_title else R.string.gsdk_upgrade_title)
            )
            .setTextById(R.id.gsdk_upgrade_content, data.text ?: "")
            .setCancelableOnTouchOutside(false)
            .setClickListenerById<View>(R.id.gsdk_upgrade_confirm) { _, dialog ->
                if (!force) {
                    dialog.dismiss()
                }
                listener(DialogClickType.CONFIRM, dialog)
            }
            .setClickListenerById<View>(R.id.gsdk_upgrade_cancel) { _, dialog ->
                dialog.dismiss()
                listener(DialogClickType.CANCEL, dialog)
            }
        dialog.findViewById<View>(R.id.gsdk_upgrade_cancel)?.visibility = if (force) View.GONE else View.VISIBLE
        dialog.show()
    }
}
