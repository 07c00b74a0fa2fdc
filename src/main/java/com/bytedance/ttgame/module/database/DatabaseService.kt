/*
 * Exposes the module's DAOs through the database service interface, creating the shared
 * DatabaseHolder from the main internal service's app context the first time init or any accessor
 * runs. Each public method wraps its work in onApiEnter and onApiExit calls on the same monitor,
 * passing matching module, interface, class, method and return-type strings. Each method also
 * calls ensureInit before touching storage. The request-cloud and load-fusion DAOs come from the
 * holder's database, while the user-info and fusion-user-info DAOs come from DaoFactory once the
 * holder exists.
 */
package com.bytedance.ttgame.module.database

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.database.api.FusionUserInfoDao
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.module.database.api.RequestCloudDao
import com.bytedance.ttgame.module.database.api.UserInfoDao

import gsdk.impl.main.DEFAULT.DaoFactory
import gsdk.impl.main.DEFAULT.DatabaseHolder

class DatabaseService : IDatabaseService {
    /**
     * JvmField makes the monitor a plain public field for Java callers instead of a getter-backed
     * property.
     */
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()
    /**
     * Stays null until ensureInit runs; the accessors that dereference it with !! depend on
     * ensureInit having just set it.
     */
    var dbManager: DatabaseHolder? = null
    override fun init() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IDatabaseService","com.bytedance.ttgame.module.database.DatabaseService","init",arrayOf(),"void")
        // Calling init first is optional, because every DAO accessor also calls ensureInit.
        ensureInit()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IDatabaseService","com.bytedance.ttgame.module.database.DatabaseService","init",arrayOf(),"void")
    }

    private fun ensureInit() {
        // After the first call sets dbManager, later calls skip DatabaseHolder.init, so this
        // service instance initializes the holder only once.
        if (dbManager == null) {
            val internalService =
                ModuleManager.getService(IMainInternalService::class.java) as IMainInternalService
            DatabaseHolder.init(internalService.appContext)
            dbManager = DatabaseHolder.getInstance()
        }
    }

    override fun requestCloudDao(): RequestCloudDao {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IDatabaseService","com.bytedance.ttgame.module.database.DatabaseService","requestCloudDao",
            arrayOf(),"com.bytedance.ttgame.module.database.api.RequestCloudDao")
        ensureInit()
        // If the DAO lookup throws, onApiExit is skipped, so the monitor sees an enter with no
        // matching exit.
        val dao = dbManager!!.database.requestCloudDao()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IDatabaseService","com.bytedance.ttgame.module.database.DatabaseService","requestCloudDao",
            arrayOf(),"com.bytedance.ttgame.module.database.api.RequestCloudDao")
        return dao
    }

    override fun getUserInfoDao(): UserInfoDao {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IDatabaseService","com.bytedance.ttgame.module.database.DatabaseService","getUserInfoDao",
            arrayOf(),"com.bytedance.ttgame.module.database.api.UserInfoDao")
        ensureInit()
        // The DAO comes from DaoFactory, not dbManager, but ensureInit still runs first so the
        // holder is set up beforehand.
        val dao = DaoFactory.userInfoDao()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IDatabaseService","com.bytedance.ttgame.module.database.DatabaseService","getUserInfoDao",
            arrayOf(), "com.bytedance.ttgame.module.database.api.UserInfoDao")
        return dao
    }

    override fun getFusionUserInfoDao(): FusionUserInfoDao {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IDatabaseService","com.bytedance.ttgame.module.database.DatabaseService","getFusionUserInfoDao",
            arrayOf(), "com.bytedance.ttgame.module.database.api.FusionUserInfoDao")
        ensureInit()
        val dao = DaoFactory.fusionUserInfoDao()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IDatabaseService","com.bytedance.ttgame.module.database.DatabaseService","getFusionUserInfoDao",
            arrayOf(), "com.bytedance.ttgame.module.database.api.FusionUserInfoDao")
        return dao
    }

    override fun loadFusionUserInfoDao(): FusionUserInfoDao {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IDatabaseService","com.bytedance.ttgame.module.database.DatabaseService","loadFusionUserInfoDao",
            arrayOf(),"com.bytedance.ttgame.module.database.api.FusionUserInfoDao")
        ensureInit()
        val dao = dbManager!!.database.loadFusionUserInfoDao()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.database.api.IDatabaseService","com.bytedance.ttgame.module.database.DatabaseService","loadFusionUserInfoDao",
            arrayOf(),"com.bytedance.ttgame.module.database.api.FusionUserInfoDao")
        return dao
    }
}
