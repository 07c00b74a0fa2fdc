package gsdk.impl.upgrade.DEFAULT

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import org.json.JSONObject

/** The player's upgrade choices, sent to the event log. */
object UpgradeReporter {
    const val EVENT_DIALOG_CHOICE = "gsdk_upgrade_dialog_choice"
    const val EVENT_UPGRADE_CLICK = "gsdk_upgrade_click"

    /** The player's answer to an optional upgrade: cancel (true) or confirm (false). */
    fun reportDialogChoice(cancel: Boolean) {
        send(EVENT_DIALOG_CHOICE, JSONObject().put("choice", if (cancel) "cancel" else "confirm"))
    }

    /** The player started the upgrade (the store opens). */
    fun reportUpgradeClick() {
        send(EVENT_UPGRADE_CLICK, JSONObject())
    }

    private fun send(event: String, params: JSONObject) {
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog(event, params)
    }
}
