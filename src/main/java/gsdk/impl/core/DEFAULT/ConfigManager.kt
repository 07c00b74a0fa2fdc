/*
 * Holds remote configuration in a CompositeStorage and tells registered callbacks when a fetch
 * round has finished. clearCache runs on the executor: it calls each configured request, writes
 * the returned configs into the "_gsdk_remote_config_repo" repo, and fires and removes any
 * listener whose key arrived. It then prunes stored keys that were not returned, sets the shared
 * initialized flag, and queues a second task that fires every listener still waiting.
 * registerUpdate either calls back at once, when the flag is set, or parks the callback until one
 * of those passes. The typed get/put methods pass straight through to the storage.
 */
package gsdk.impl.core.DEFAULT

import android.content.Context
import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class ConfigManager : UpdateAwareStore {

    private val tag = "Internal"
    private val context: Context
    private val config: CoreConfig
    /**
     * Listeners are keyed by config key, so registering a second callback for the same key
     * replaces the first.
     */
    private val listeners: ConcurrentHashMap<String, MainThreadUpdateCallback>
    private var executor: Executor
    /**
     * Counts the requests still to be handled in the current round; removeOfflineConfigs runs when
     * it reaches zero.
     */
    private val pendingCount: AtomicInteger
    /**
     * Keys returned by every request in the round, used by removeOfflineConfigs as the set of live
     * configs.
     */
    private val configNames: ArrayList<String>
    private val repository: CompositeStorage

    constructor(context: Context, config: CoreConfig) {
        this.context = context
        this.config = config
        this.listeners = ConcurrentHashMap()
        this.pendingCount = AtomicInteger(0)
        this.configNames = ArrayList()

        config.logger?.let {
            Logger2.instance.setSink(it)
        }

        // Both the fetch task and its follow-up listener pass run on this executor, which is also
        // handed to the storage's init.
        this.executor = config.executor ?: Executors.newFixedThreadPool(2)

        // The main storage must be set, or the !! throws NullPointerException; the secondary
        // storage may be null.
        val main = config.mainStorage!!
        val secondary = config.secondaryStorage
        this.repository = CompositeStorage(main, secondary)
        repository.init(context, config.preloads, this.executor)
    }

    override fun clearCache() {
        executor.execute {
            val start = SystemClock.uptimeMillis()
            config.requests?.let { requests ->
                pendingCount.set(requests.size)
                configNames.clear()
                for (req in requests) {
                    // A null response stores nothing and leaves the counter unchanged.
                    req.request()?.let {
                        configNames += storeRequestConfigs(it)
                        if (pendingCount.decrementAndGet() == 0)
                            removeOfflineConfigs()
                    }
                }
            }
            // This is set once the requests have run, whether or not any succeeded; from then on
            // registerUpdate calls back directly.
            Companion.initialized.compareAndSet(false, true)
            // This picks up callbacks registered before the flag flipped whose keys were not in
            // any response.
            executor.execute {
                try {
                    for (it in listeners) {
                        // remove(key, value) succeeds only if the entry still maps to this
                        // callback, so a callback already claimed by registerUpdate or
                        // storeRequestConfigs is not fired a second time.
                        if (!listeners.remove(it.key, it.value)) continue
                        it.value.onUpdate()
                        Logger2.instance.logError(tag,
                            "call back for ${it.key} after requested")
                    }
                } catch (e: Throwable) {
                    // An exception from one callback ends the loop, and the callbacks after it
                    // stay in the map.
                    Logger2.instance.logInfo(tag, "call back left listener failed, $e")
                }
            }
            Logger2.instance.logVerbose(tag,
                "update configs cost ${SystemClock.uptimeMillis() - start}ms")
        }
    }

    /**
     * Deletes stored configs whose keys were not returned in this round; it is skipped when no
     * keys were collected, so an empty round leaves the store intact.
     */
    private fun removeOfflineConfigs() {
        if (configNames.size > 0) {
            try {
                val offline =
                    repository.mainStorage.getAll2("_gsdk_remote_config_repo").keys
                // For example, with stored keys {a, b, c} and live keys [a, b], the stored count
                // is larger, so c is removed.
                if (offline.size > configNames.size) {
                    for (o in offline) {
                        if (!configNames.contains(o)) {
                            repository.mainStorage.remove2("_gsdk_remote_config_repo", o)
                            Logger2.instance.logWarn(tag,
                                "config $o deleted because of it is offline")
                        }
                    }
                }
            } catch (e: Throwable) {
                Logger2.instance.logInfo(tag, "removeOfflineConfigs failed $e")
            }
        }
    }

    override fun registerUpdate(key: String, update: MainThreadUpdateCallback?) {
        try {
            if (update != null)
                // The flag can flip between this check and the put below. Rechecking and then
                // calling remove(key, update) lets exactly one side fire the callback: either this
                // thread or the clearCache pass.
                if (initialized.get()) {
                    update.onUpdate()
                    Logger2.instance.logError(tag,
                        "call back for $key directly")
                } else {
                    listeners[key] = update
                    if (initialized.get() && listeners.remove(key, update))
                        update.onUpdate()
                }
        } catch (e: Throwable) {
            Logger2.instance.logInfo(tag, "addRemoteConfigListener failed, $e")
        }
    }

    /**
     * Writes each config as a string and fires any listener for that key. It returns the keys, or
     * an empty list for null data, a failed response or no configs.
     */
    private fun storeRequestConfigs(data: RequestData?): List<String> {
        if (data == null) {
            Logger2.instance.logInfo(tag, "storeRequestConfigs failed, data is null")
            return emptyList()
        }

        val success = data.success
        val message = data.message

        val configs = data.configs

        if (!success || configs.isNullOrEmpty())
            return emptyList()

        for (e in configs) {
            try {
                // The string template stores a null value as the text "null".
                repository.mainStorage.putString2("_gsdk_remote_config_repo", e.key, "${e.value}")
            } catch (e: Throwable) {
                Logger2.instance.logInfo(tag, "storeRequestConfigs failed, $e")
            }

            try {
                listeners[e.key]?.let {
                    it.onUpdate()
                    // Removing the fired listener keeps the final clearCache pass from calling it
                    // again.
                    listeners.remove(e.key)
                    Logger2.instance.logError(tag,
                        "call back for ${e.key} when requested")
                }
            } catch (e: Throwable) {
                Logger2.instance.logInfo(tag, "callback failed")
            }
        }

        Logger2.instance
            .logVerbose(tag, "successfully store ${configs.size} configs.")

        // All keys are returned, including those whose write threw.
        return configs.keys.toList()
    }

    override fun getAll2(repo: String): Map<String, Any> {
        // The combined repo view from CompositeStorage is cast to a map; the accessors below
        // delegate unchanged.
        return repository.getRepo(repo) as Map<String, Any>
    }

    override fun getString2(repo: String, key: String, defValue: String?): String? {
        return repository.getString2(repo, key, defValue)
    }

    override fun getInt2(repo: String, key: String, defValue: Int): Int? {
        return repository.getInt2(repo, key, defValue)
    }

    override fun getLong2(repo: String, key: String, defValue: Long): Long? {
        return repository.getLong2(repo, key, defValue)
    }

    override fun getFloat2(repo: String, key: String, defValue: Float): Float? {
        return repository.getFloat2(repo, key, defValue)
    }

    override fun getBoolean2(repo: String, key: String, defValue: Boolean): Boolean? {
        return repository.getBoolean2(repo, key, defValue)
    }

    override fun getBytes2(repo: String, key: String, defValue: ByteArray): ByteArray? {
        return repository.getBytes2(repo, key, defValue)
    }

    override fun putString2(repo: String, key: String, value: String?) {
        repository.putString2(repo, key, value)
    }

    override fun putInt2(repo: String, key: String, value: Int) {
        repository.putInt2(repo, key, value)
    }

    override fun putLong2(repo: String, key: String, value: Long) {
        repository.putLong2(repo, key, value)
    }

    override fun putFloat2(repo: String, key: String, value: Float) {
        repository.putFloat2(repo, key, value)
    }

    override fun putBoolean2(repo: String, key: String, value: Boolean) {
        repository.putBoolean2(repo, key, value)
    }

    override fun putBytes(repo: String, key: String, value: ByteArray) {
        repository.putBytes(repo, key, value)
    }

    override fun remove2(repo: String, key: String) {
        repository.remove2(repo, key)
    }

    override fun contains2(repo: String, key: String): Boolean {
        return repository.contains2(repo, key)
    }

    override fun clear2(repo: String) {
        repository.clear2(repo)
    }

    companion object {
        // Set once the first update round has finished; later listeners are called directly
        @JvmStatic
        val initialized = AtomicBoolean(false)
    }
}
