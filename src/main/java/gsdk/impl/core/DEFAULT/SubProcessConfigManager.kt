/*
 * Gives a secondary process read and write access to the same CompositeStorage without running
 * config fetches itself. registerUpdate asks the main process's content provider, through
 * ContentResolver.call, whether configs are ready. It calls back immediately if they are, or else
 * once after one second on a single-thread scheduler. clearCache only logs, and the typed
 * accessors delegate to the storage.
 */
package gsdk.impl.core.DEFAULT

import android.content.Context
import android.net.Uri
import android.os.Bundle
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class SubProcessConfigManager : UpdateAwareStore {

    private val tag = "InternalSub"
    private val context: Context
    private val config: CoreConfig
    /**
     * Runs the delayed callbacks scheduled by registerUpdate.
     */
    private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private val initialized = AtomicBoolean(false)
    private val repository: CompositeStorage

    constructor(context: Context, config: CoreConfig) {
        this.context = context
        this.config = config
        config.logger?.let {
            Logger2.instance.setSink(it)
        }

        val main = config.mainStorage!!
        val secondary = config.secondaryStorage
        this.repository = CompositeStorage(main, secondary)
        // Without a configured executor, the storage is initialised with a new two-thread pool.
        repository.init(context, config.preloads, config.executor ?: Executors.newFixedThreadPool(2))
    }

    override fun registerUpdate(key: String, update: MainThreadUpdateCallback?) {
        try {
            run {
                if (!initialized.get()) {
                    // Ask the main process's provider whether the configs are ready; retry later if not
                    val result = requestBundle()
                    // A null Bundle counts as ready through ?: true, so the callback fires now. A
                    // Bundle without a "result" key reads as false and takes the delayed path.
                    if (result?.getBoolean("result") ?: true)
                        update?.onUpdate()
                    else
                        scheduler.schedule(CallbackRunnable(update),
                            1000, TimeUnit.MILLISECONDS)
                } else
                    update?.onUpdate()
            }
        } catch (e: Throwable) {
            // An exception from the provider call lands here, and the callback is not fired.
            Logger2.instance.logInfo(tag, "addRemoteConfigListener failed, $e")
        }
    }

    /**
     * Wraps a possibly null callback for the scheduler; a null callback makes run do nothing.
     */
    private class CallbackRunnable : Runnable {
        private val callback: MainThreadUpdateCallback?
        constructor(cb: MainThreadUpdateCallback?) {
            this.callback = cb
        }

        override fun run() {
            callback?.onUpdate()
        }
    }

    override fun clearCache() {
        // Fetching happens only in the main process's ConfigManager, so here it only logs.
        Logger2.instance.logInfo(tag, "you can not update settings under sub process!")
    }

    override fun getAll2(repo: String): Map<String, Any> {
        return repository.getRepo(repo) as MutableMap<String, Any>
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

    private fun requestBundle(): Bundle? {
        val parsedUri =
            Uri.parse("content://" + context.packageName + ".library.luffy.provider")
        val contentResolver = context.contentResolver
        // Invokes the provider method "request" with no argument or extras and returns its Bundle
        // as is.
        return contentResolver.call(parsedUri, "request",
            null, null)
    }
}
