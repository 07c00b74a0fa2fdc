/*
 * Implements PersistentStorage on Keva, keeping one Keva handle per repo name in a concurrent map.
 * init configures the shared KevaBuilder with context and executor and opens the listed repos
 * through Keva.getRepo. Any repo not opened there is opened on first use through Keva.getRepoSync.
 * Every read, write, remove and contains call looks up its handle this way and delegates to the
 * matching Keva method.
 */
package gsdk.impl.core.DEFAULT

import android.content.Context
import android.util.Log
import com.bytedance.keva.Keva
import com.bytedance.keva.KevaBuilder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

internal class KevaStorage : PersistentStorage {
  private val tag = "LuffyKevaStorage"
  /**
   * Guards init so only the first call configures KevaBuilder.
   */
  private val initialized = AtomicBoolean(false)
  /**
   * Maps each repo name to its open Keva handle; it is a concurrent map, so lookups and inserts
   * can come from several threads.
   */
  private val repoCache = ConcurrentHashMap<String, Keva>()

  override fun init(context: Context, repos: List<String>?, executor: Executor) {
    // Later calls are ignored entirely, including their repos list and executor.
    if (initialized.compareAndSet(false, true)) {
      KevaBuilder.getInstance()
          .setContext(context).setExecutor(executor)
      // A null or empty list opens nothing up front.
      if (repos != null && repos.isNotEmpty()) {
        for (name in repos) {
          createRepo(name)
        }
      }
    }
  }

  override fun getAll2(repo: String): Map<String, Any> {
    // Unchecked cast of Keva's all map to the interface's Map<String, Any>.
    return getOrCreateRepo(repo).all as Map<String, Any>
  }

  override fun getString2(repo: String,
                          key: String,
                          defaultValue: String?): String? {
    return getOrCreateRepo(repo).getString(key, defaultValue)
  }

  override fun getInt2(repo: String, key: String, defaultValue: Int): Int? {
    return getOrCreateRepo(repo).getInt(key, defaultValue)
  }

  override fun getLong2(repo: String, key: String, defaultValue: Long): Long? {
    return getOrCreateRepo(repo).getLong(key, defaultValue)
  }

  override fun getFloat2(repo: String, key: String, defaultValue: Float): Float? {
    return getOrCreateRepo(repo).getFloat(key, defaultValue)
  }

  override fun getBoolean2(repo: String, key: String, defaultValue: Boolean): Boolean? {
    return getOrCreateRepo(repo).getBoolean(key, defaultValue)
  }

  override fun getBytes2(repo: String, key: String, defaultValue: ByteArray): ByteArray? {
    return getOrCreateRepo(repo).getBytes(key, defaultValue)
  }

  override fun putString2(repo: String, key: String, value: String?) {
    getOrCreateRepo(repo).storeString(key, value)
  }

  override fun putInt2(repo: String, key: String, value: Int) {
    getOrCreateRepo(repo).storeInt(key, value)
  }

  override fun putLong2(repo: String, key: String, value: Long) {
    getOrCreateRepo(repo).storeLong(key, value)
  }

  override fun putFloat2(repo: String, key: String, value: Float) {
    getOrCreateRepo(repo).storeFloat(key, value)
  }

  override fun putBoolean2(repo: String, key: String, value: Boolean) {
    getOrCreateRepo(repo).storeBoolean(key, value)
  }

  override fun putBytes(repo: String, key: String, value: ByteArray) {
    getOrCreateRepo(repo).storeBytes(key, value)
  }

  override fun remove2(repo: String, key: String) {
    getOrCreateRepo(repo).erase(key)
  }

  override fun contains2(repo: String, key: String): Boolean {
    return getOrCreateRepo(repo).contains(key)
  }

  /**
   * Erases every key of the repo.
   */
  override fun clear2(repo: String) {
    val keva = getOrCreateRepo(repo)
    // toList copies the keys first, so erasing does not change the collection being looped over.
    for (key in keva.all.keys.toList()) {
      keva.erase(key)
    }
  }

  private fun createRepoSync(repoName: String): Keva {
    val repo = Keva.getRepoSync(repoName, 1)
    repoCache[repoName] = repo
    Log.d(tag, "create keva repo $repoName")
    return repo
  }

  private fun createRepo(repoName: String): Keva {
    val repo = Keva.getRepo(repoName, 1)
    repoCache[repoName] = repo
    Log.d(tag, "create keva repo $repoName")
    return repo
  }

  private fun getOrCreateRepo(repoName: String): Keva {
    // A miss opens the repo synchronously and caches it, so each later call reuses the same
    // handle.
    return repoCache[repoName] ?: createRepoSync(repoName)
  }
}
