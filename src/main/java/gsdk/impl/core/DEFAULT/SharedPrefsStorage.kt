/*
 * Stores key-value data in Android SharedPreferences, using one private preferences file per repo
 * name. init must run first because it supplies the context that every read and write needs. Byte
 * arrays are kept as Base64 text through the string methods, and every write uses apply, so it
 * lands in memory at once and reaches disk asynchronously.
 */
package gsdk.impl.core.DEFAULT

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 基于系统 [SharedPreferences] 的持久化存储
 *
 * 调用 [init] 会初始化 SharedPreferences
 */
class SharedPrefsStorage : PersistentStorage {
    /**
     * Application context, held to avoid keeping an Activity alive; null until init runs.
     */
    private var context: Context? = null
    private val logTag = "LuffySPStorage"

    private val initialized = AtomicBoolean(false)

    override fun init(context: Context, repos: List<String>?, executor: Executor) {
        // compareAndSet lets only the first init call take effect, even across threads; later
        // calls with another context or repo list are ignored.
        if (initialized.compareAndSet(false, true)) {
            this.context = context.applicationContext
            // Opens each named repo once during init; a null or empty list skips this step.
            if (!repos.isNullOrEmpty()) {
                repos.forEach {
                    getPrefs(it)
                }
            }
        }
    }

    override fun getAll2(repo: String): Map<String, Any> {
        val prefs = getPrefs(repo)
        // The cast is unchecked because SharedPreferences values may be String, Int, Long, Float,
        // Boolean or Set<String>.
        @Suppress("UNCHECKED_CAST")
        return prefs.all as Map<String, Any>
    }

    override fun getString2(repo: String, key: String, default: String?): String? {
        val prefs = getPrefs(repo)
        return prefs.getString(key, default)
    }

    override fun getInt2(repo: String, key: String, default: Int): Int? {
        val prefs = getPrefs(repo)
        return prefs.getInt(key, default)
    }

    override fun getLong2(repo: String, key: String, default: Long): Long? {
        val prefs = getPrefs(repo)
        return prefs.getLong(key, default)
    }

    override fun getFloat2(repo: String, key: String, default: Float): Float? {
        val prefs = getPrefs(repo)
        return prefs.getFloat(key, default)
    }

    override fun getBoolean2(repo: String, key: String, default: Boolean): Boolean? {
        val prefs = getPrefs(repo)
        return prefs.getBoolean(key, default)
    }

    /**
     * Reads the Base64 text written by putBytes; a missing or empty entry gives defValue, and a
     * decode failure is logged and also gives defValue.
     */
    override fun getBytes2(repo: String, key: String, defValue: ByteArray): ByteArray? {
        val base64Text = getString2(repo, key, "")
        return if (!base64Text.isNullOrEmpty()) {
            try {
                Base64.decode(base64Text.toByteArray(), Base64.DEFAULT) ?: defValue
            } catch (e: Throwable) {
                Log.e(logTag, "getBytes error $e")
                defValue
            }
        } else {
            defValue
        }
    }

    override fun putString2(repo: String, key: String, value: String?) {
        // apply reports no disk-write failure to the caller.
        getPrefs(repo).edit().putString(key, value).apply()
    }

    override fun putInt2(repo: String, key: String, value: Int) {
        getPrefs(repo).edit().putInt(key, value).apply()
    }

    override fun putLong2(repo: String, key: String, value: Long) {
        getPrefs(repo).edit().putLong(key, value).apply()
    }

    override fun putFloat2(repo: String, key: String, value: Float) {
        getPrefs(repo).edit().putFloat(key, value).apply()
    }

    override fun putBoolean2(repo: String, key: String, value: Boolean) {
        getPrefs(repo).edit().putBoolean(key, value).apply()
    }

    override fun putBytes(repo: String, key: String, value: ByteArray) {
        try {
            // DEFAULT flags add a line break, e.g. bytes 1, 2, 3 encode to "AQID" plus a newline,
            // and the DEFAULT decode in getBytes2 accepts it.
            putString2(repo, key, String(Base64.encode(value, Base64.DEFAULT), Charsets.UTF_8))
        } catch (e: Throwable) {
            Log.e(logTag, "putBytes error $e")
        }
    }

    override fun remove2(repo: String, key: String) {
        getPrefs(repo).edit().remove(key).apply()
    }

    override fun contains2(repo: String, key: String): Boolean {
        val prefs = getPrefs(repo)
        return prefs.contains(key)
    }

    override fun clear2(repo: String) {
        getPrefs(repo).edit().clear().apply()
    }

    /**
     * Android caches one SharedPreferences instance per name, so repeated lookups are cheap;
     * before init the context is null and !! throws NullPointerException.
     */
    private fun getPrefs(name: String): SharedPreferences {
        return context?.getSharedPreferences(name, Context.MODE_PRIVATE)!!
    }
}
