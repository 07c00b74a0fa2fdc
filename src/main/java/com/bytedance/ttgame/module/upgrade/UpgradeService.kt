/*
 * Sends the user to the app's Google Play details page when an upgrade starts, and applies the
 * main service's locale before each check. startUpgrade ignores the response data and the custom
 * dialog and always targets the current package.
 */
package com.bytedance.ttgame.module.upgrade

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse

import gsdk.impl.upgrade.DEFAULT.UpgradeReporter
import gsdk.impl.upgrade.DEFAULT.UpgradeTracker

class UpgradeService : BaseUpgradeService() {
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()

    companion object {
        private const val GOOGLE_APP_DETAIL_PREFIX = "https://play.google.com/store/apps/details?id="
        private const val GOOGLE_PLAY_PACKAGE = "com.android.vending"
    }

    override fun startUpgrade(ctx: Activity, data: UpgradeCheckResponse.Data, customDialogUI: ICustomDialogUI?) {
        try {
            UpgradeReporter.reportUpgradeClick()
            UpgradeTracker.trackUpgradeStart(true)
            // Builds the details address from the fixed prefix plus this app's package name, and
            // restricts the intent to the Play Store app.
            var uri = Uri.parse(GOOGLE_APP_DETAIL_PREFIX + ctx.packageName)
            var intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            intent.setPackage(GOOGLE_PLAY_PACKAGE)
            ctx.startActivity(intent)
        } catch (e: Exception) {
            UpgradeTracker.trackUpgradeStart(false, e.toString())
        }
    }

    override fun changeLanguage(ctx: Activity) {
        // Skipped when the main internal service isn't registered.
        ModuleManager.getService(IMainInternalService::class.java)?.changeContextLocale(ctx)
    }

}
