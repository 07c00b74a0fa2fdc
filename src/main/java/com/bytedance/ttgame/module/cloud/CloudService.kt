/*
 * Serves cloud configuration values through ICloudService by forwarding every call to the
 * CloudConfigManager singleton, which is fetched lazily. Each public method follows the same
 * order: report entry to moduleApiMonitor, run ensureInit, call the manager, report exit, then
 * return. Because every method runs ensureInit itself, callers need not call init first. Entry and
 * exit carry the same descriptor strings, and exit is reported only when the manager call returns
 * normally.
 */
package com.bytedance.ttgame.module.cloud

import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.module.cloud.api.ICloudServiceCallback
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData
import gsdk.impl.main.DEFAULT.CloudConfigManager

class CloudService : ICloudService {

    /**
     * Filled by ensureInit and kept from then on. A non-null value assigned from outside is used
     * as it is, and setting it back to null makes the next call fetch the singleton again.
     */
    var cloudManager: CloudConfigManager? = null
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()

    /**
     * The only work here is ensureInit. Any other method would do the same on its first call.
     */
    override fun init() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.module.cloud.api.ICloudService",
                "com.bytedance.ttgame.module.cloud.CloudService", "init", arrayOf(), "void")
        ensureInit()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
                "com.bytedance.ttgame.module.cloud.api.ICloudService",
                "com.bytedance.ttgame.module.cloud.CloudService", "init", arrayOf(), "void")
    }

    /**
     * The instance is fetched only when the field is still null, so later calls cost one null
     * check. The !! after each call relies on getInstance having returned non-null.
     */
    private fun ensureInit() {
        if (cloudManager == null) {
            cloudManager = CloudConfigManager.getInstance()
        }
    }

    /**
     * Maps a config key to a manager getter, so the runtime type of the result depends on the key.
     * Matching is exact and case-sensitive. A null or unknown key falls to the else branch and
     * returns the String "0", not null; for example fetchValue("foo") gives "0". Three keys read
     * fields of getCloudData() directly instead of calling a getter.
     */
    override fun fetchValue(key: String?): Any? {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.module.cloud.api.ICloudService",
                "com.bytedance.ttgame.module.cloud.CloudService", "fetchValue", arrayOf("java.lang.String"), "")
        ensureInit()
        val result = when (key) {
            "gate_cd" -> cloudManager!!.getGateCD()
            "identity_type" -> cloudManager!!.getIdentityType()
            "login_list" -> cloudManager!!.getLoginList()
            "gate_type" -> cloudManager!!.getGateType()
            "bind_limit" -> cloudManager!!.getBindLimit()
            "one_key_conf" -> cloudManager!!.getOneKeyConf()
            "multi_bind_status" -> cloudManager!!.isMultiBindEnabled()
            "age_limit" -> cloudManager!!.getAgeLimit()
            "is_can_unbind" -> cloudManager!!.isCanUnbind()
            "pass_emulator" -> cloudManager!!.isPassEmulator()
            "pass_emulator_payment" -> cloudManager!!.isPassEmulatorPayment()
            "display_visitor" -> cloudManager!!.shouldDisplayVisitor()
            "display_visitor_conf" -> cloudManager!!.isDisplayVisitorConf()
            "protocol_check" -> cloudManager!!.isProtocolChecked()
            "to_resolve_domains" -> cloudManager!!.getCloudData().to_resolve_domains
            "hide_login_way" -> cloudManager!!.getCloudData().hide_login_way
            "game_net_quality_report" -> cloudManager!!.getCloudData().game_net_quality_report
            "unlimited_visitor_status" -> cloudManager!!.isUnlimitedVisitor()
            "little_helper" -> cloudManager!!.isLittleHelper()
            "protocol_url" -> cloudManager!!.getProtocolUrl()
            "policy_url" -> cloudManager!!.getPolicyUrl()
            "zb_protocol_url" -> cloudManager!!.getZbProtocolUrl()
            "logo_url" -> cloudManager!!.getLogoUrl()
            else -> "0"
        }
        // The descriptor strings repeat the ones passed to onApiEnter: the interface, this class,
        // the method name, the Java parameter types and an empty return type.
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
                "com.bytedance.ttgame.module.cloud.api.ICloudService",
                "com.bytedance.ttgame.module.cloud.CloudService", "fetchValue", arrayOf("java.lang.String"), "")
        return result
    }

    /**
     * Reports only whether the manager currently holds cloud data. No request is made here, so the
     * answer reflects earlier loads.
     */
    override fun isRequestSuccess(): Boolean {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.module.cloud.api.ICloudService",
                "com.bytedance.ttgame.module.cloud.CloudService", "isRequestSuccess", arrayOf(), "boolean")
        ensureInit()
        val result = cloudManager!!.hasCloudData()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
                "com.bytedance.ttgame.module.cloud.api.ICloudService",
                "com.bytedance.ttgame.module.cloud.CloudService", "isRequestSuccess", arrayOf(), "boolean")
        return result
    }

    /**
     * The no-argument overload. It reports nothing back to the caller, so success can only be
     * checked later through isRequestSuccess or fetchValue.
     */
    override fun loadCloudInfo() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.module.cloud.api.ICloudService",
                "com.bytedance.ttgame.module.cloud.CloudService", "loadCloudInfo", arrayOf(), "void")
        ensureInit()
        // Refreshes through the manager. The overload below fetches the agreement addresses instead.
        cloudManager!!.refresh()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
                "com.bytedance.ttgame.module.cloud.api.ICloudService",
                "com.bytedance.ttgame.module.cloud.CloudService", "loadCloudInfo", arrayOf(), "void")
    }

    /**
     * Kotlin resolves loadCloudInfo(null) to this overload, because the no-argument version takes
     * no parameter.
     */
    override fun loadCloudInfo(callback: ICloudServiceCallback<ProtocolAddressData>?) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.module.cloud.api.ICloudService",
                "com.bytedance.ttgame.module.cloud.CloudService", "loadCloudInfo", arrayOf("com.bytedance.ttgame.module.cloud.api.ICloudServiceCallback"), "void")
        ensureInit()
        // Unlike the no-argument overload, this calls fetchProtocolAddress rather than refresh(),
        // and the callback is passed on unchanged, including when it is null.
        cloudManager!!.fetchProtocolAddress(callback)
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
                "com.bytedance.ttgame.module.cloud.api.ICloudService",
                "com.bytedance.ttgame.module.cloud.CloudService", "loadCloudInfo", arrayOf("com.bytedance.ttgame.module.cloud.api.ICloudServiceCallback"), "void")
    }

    /**
     * The flag is stored in the manager under its login-pending state, not in this class, so it is
     * shared by every CloudService that uses the same manager.
     */
    override fun setHasByteHistoryAccount(has: Boolean) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.module.cloud.api.ICloudService",
                "com.bytedance.ttgame.module.cloud.CloudService", "setHasByteHistoryAccount", arrayOf("boolean"), "void")
        ensureInit()
        // setLoginPending is the write half of the pair that getHasByteHistoryAccount reads back
        // through getLoginPending.
        cloudManager!!.setLoginPending(has)
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
                "com.bytedance.ttgame.module.cloud.api.ICloudService",
                "com.bytedance.ttgame.module.cloud.CloudService", "setHasByteHistoryAccount", arrayOf("boolean"), "void")
    }

    /**
     * Reads the same manager state that setHasByteHistoryAccount writes.
     */
    override fun getHasByteHistoryAccount(): Boolean {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.module.cloud.api.ICloudService",
                "com.bytedance.ttgame.module.cloud.CloudService", "getHasByteHistoryAccount", arrayOf(), "boolean")
        ensureInit()
        val result = cloudManager!!.getLoginPending()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
                "com.bytedance.ttgame.module.cloud.api.ICloudService",
                "com.bytedance.ttgame.module.cloud.CloudService", "getHasByteHistoryAccount", arrayOf(), "boolean")
        return result
    }

    /**
     * Returns the same manager value as fetchValue("protocol_url"), but typed as String.
     */
    override fun userProtocolUrl(): String {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.module.cloud.api.ICloudService",
                "com.bytedance.ttgame.module.cloud.CloudService", "userProtocolUrl", arrayOf(), "java.lang.String")
        ensureInit()
        val result = cloudManager!!.getProtocolUrl()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
                "com.bytedance.ttgame.module.cloud.api.ICloudService",
                "com.bytedance.ttgame.module.cloud.CloudService", "userProtocolUrl", arrayOf(), "java.lang.String")
        return result
    }

    /**
     * Returns the same value as fetchValue("policy_url"), typed as String.
     */
    override fun privatePolicyUrl(): String {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.module.cloud.api.ICloudService",
                "com.bytedance.ttgame.module.cloud.CloudService", "privatePolicyUrl", arrayOf(), "java.lang.String")
        ensureInit()
        val result = cloudManager!!.getPolicyUrl()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
                "com.bytedance.ttgame.module.cloud.api.ICloudService",
                "com.bytedance.ttgame.module.cloud.CloudService", "privatePolicyUrl", arrayOf(), "java.lang.String")
        return result
    }

    /**
     * ensureInit runs even when the type is outside the listed set, although the manager is then
     * not consulted.
     */
    override fun isHideLoginWay(type: Int): Boolean {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.module.cloud.api.ICloudService",
                "com.bytedance.ttgame.module.cloud.CloudService", "isHideLoginWay", arrayOf("int"), "boolean")
        ensureInit()
        // Only these login way types can be hidden by the cloud config
        val result = when (type) {
            // For example, isHideLoginWay(13) asks shouldHideLoginWay(13). isHideLoginWay(5)
            // returns false without touching the manager, whatever the cloud data says.
            3,
            4,
            13,
            14,
            16 -> {
                // The same type value is passed through, so the manager decides per type within
                // the allowed set.
                cloudManager!!.shouldHideLoginWay(type)
            }
            else -> false
        }
        // Exit is reported after the when has settled the result, including in the else branch.
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
                "com.bytedance.ttgame.module.cloud.api.ICloudService",
                "com.bytedance.ttgame.module.cloud.CloudService", "isHideLoginWay", arrayOf("int"), "boolean")
        return result
    }
}
