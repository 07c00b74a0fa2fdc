/*
 * Process-wide facade over an UpdateAwareStore: initialize picks ConfigManager or
 * SubProcessConfigManager and stores it in the volatile service field, and every later call
 * forwards to it. Each get, put, remove, contains, clear and subscribe method checks service first
 * and calls it inside a try block. A missing store or any Throwable is only logged through
 * Logger2, and the caller gets its default, an empty map, JSON object or array, or false instead
 * of an exception. The repo-keyed methods reach any repo, while getJSONObject, getJSONArray,
 * getString and the typed getters read text from the fixed repo "_gsdk_remote_config_repo" and
 * convert it. Calls made before initialize find service null and only log.
 */
package gsdk.impl.core.DEFAULT

import android.annotation.SuppressLint
import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

class CoreHolder : BaseCoreManager() {
  /**
   * Log tag passed to every Logger2 call in this class.
   */
  private val tag = "LuffyImpl"
  private var context: Context? = null
  private var mainProcess = true

  @Volatile
  private var service: UpdateAwareStore? = null

  override fun initialize(context: Context?,
                          config: CoreConfig?) {
    // Both arguments must be non-null: the !! operators throw NullPointerException before service
    // is set. Only the application context is kept, so the process-wide instance does not hold an
    // Activity.
    this.context = context!!.applicationContext
    // The choice between ConfigManager and SubProcessConfigManager follows config.isDebug.
    mainProcess = config!!.isDebug
    // Both stores receive the context parameter as passed in, not the application context stored
    // above.
    if (mainProcess) {
      service = ConfigManager(context, config!!)
      Logger2.instance.logVerbose(tag, "do sdk init on main process")
    } else {
      service = SubProcessConfigManager(context, config!!)
      Logger2.instance.logWarn(tag, "do sdk init on sub process")
    }
  }

  override fun start() {
    // Does nothing before initialize; unlike the other calls it has no try block, so a Throwable
    // from clearCache reaches the caller.
    service?.clearCache()
  }

  override fun getAll2(repo: String): Map<String, Any> {
    val result: MutableMap<String, Any> = java.util.HashMap()
    if (service != null) {
      try {
        // The store's map is returned as-is; a null result fails the non-null cast, and the catch
        // then lets the empty map below be returned.
        return service?.getAll2(repo) as Map<String, Any>
      } catch (e: Throwable) {
        Logger2.instance.logInfo(tag, e.toString())
      }
    } else {
      Logger2.instance.logInfo(tag, "service died or null", "getAll", "repo: $repo")
    }
    return result
  }

  override fun getString2(repo: String, key: String, defaultValue: String?): String? {
    // Starting from defaultValue means a throwing store leaves the default in place, and a null
    // from the store also maps to it, so null comes back only when defaultValue is null.
    var result = defaultValue
    if (service != null) {
      try {
        result = service?.getString2(repo, key, defaultValue) ?: defaultValue
      } catch (e: Throwable) {
        Logger2.instance.logInfo(tag, e.toString())
      }
    } else {
      Logger2.instance.logInfo(tag, "service died or null", "getString", "$repo+$key")
    }
    return result
  }

  override fun getInt2(repo: String, key: String, defaultValue: Int): Int? {
    // Same fallback pattern; since result is a non-null Int, this never returns null despite the
    // Int? type. For example, getInt2("r", "k", 7) with a throwing store returns 7.
    var result = defaultValue
    if (service != null) {
      try {
        result = service?.getInt2(repo, key, defaultValue) ?: defaultValue
      } catch (e: Throwable) {
        Logger2.instance.logInfo(tag, e.toString())
      }
    } else {
      Logger2.instance.logInfo(tag, "service died or null", "getInt", "$repo+$key")
    }
    return result
  }

  override fun getLong2(repo: String, key: String, defaultValue: Long): Long? {
    var result = defaultValue
    if (service != null) {
      try {
        result = service?.getLong2(repo, key, defaultValue) ?: defaultValue
      } catch (e: Throwable) {
        Logger2.instance.logInfo(tag, e.toString())
      }
    } else {
      Logger2.instance.logInfo(tag, "service died or null", "getLong", "$repo+$key")
    }
    return result
  }

  override fun getFloat2(repo: String, key: String, defaultValue: Float): Float? {
    var result = defaultValue
    if (service != null) {
      try {
        result = service?.getFloat2(repo, key, defaultValue) ?: defaultValue
      } catch (e: Throwable) {
        Logger2.instance.logInfo(tag, e.toString())
      }
    } else {
      Logger2.instance.logInfo(tag, "service died or null", "getFloat", "$repo+$key")
    }
    return result
  }

  override fun getBoolean2(repo: String, key: String, defaultValue: Boolean): Boolean? {
    var result = defaultValue
    if (service != null) {
      try {
        result = service?.getBoolean2(repo, key, defaultValue) ?: defaultValue
      } catch (e: Throwable) {
        Logger2.instance.logInfo(tag, e.toString())
      }
    } else {
      Logger2.instance.logInfo(tag, "service died or null", "getBoolean", "$repo+$key")
    }
    return result
  }

  override fun getBytes2(repo: String, key: String, defaultValue: ByteArray): ByteArray? {
    var result = defaultValue
    if (service != null) {
      try {
        result = service?.getBytes2(repo, key, defaultValue) ?: defaultValue
      } catch (e: Throwable) {
        Logger2.instance.logInfo(tag, e.toString())
      }
    } else {
      Logger2.instance.logInfo(tag, "service died or null", "getBytes", "$repo+$key")
    }
    return result
  }

  override fun putString2(repo: String, key: String, value: String?) {
    // Writes are fire-and-forget: with no service, or when the store throws, the value is dropped
    // and only logged, and the caller gets no signal.
    if (service != null) {
      try {
        service?.putString2(repo, key, value)
      } catch (e: Throwable) {
        Logger2.instance.logInfo(tag, e.toString())
      }
    } else {
      Logger2.instance.logInfo(tag, "service died or null", "putString", "$repo+$key")
    }
  }

  override fun putInt2(repo: String, key: String, value: Int) {
    if (service != null) {
      try {
        service?.putInt2(repo, key, value)
      } catch (e: Throwable) {
        Logger2.instance.logInfo(tag, e.toString())
      }
    } else {
      Logger2.instance.logInfo(tag, "service died or null", "putInt", "$repo+$key")
    }
  }

  override fun putLong2(repo: String, key: String, value: Long) {
    if (service != null) {
      try {
        service?.putLong2(repo, key, value)
      } catch (e: Throwable) {
        Logger2.instance.logInfo(tag, e.toString())
      }
    } else {
      Logger2.instance.logInfo(tag, "service died or null", "putLong", "$repo+$key")
    }
  }

  override fun putFloat2(repo: String, key: String, value: Float) {
    if (service != null) {
      try {
        service?.putFloat2(repo, key, value)
      } catch (e: Throwable) {
        Logger2.instance.logInfo(tag, e.toString())
      }
    } else {
      Logger2.instance.logInfo(tag, "service died or null", "putFloat", "$repo+$key")
    }
  }

  override fun putBoolean2(repo: String, key: String, value: Boolean) {
    if (service != null) {
      try {
        service?.putBoolean2(repo, key, value)
      } catch (e: Throwable) {
        Logger2.instance.logInfo(tag, e.toString())
      }
    } else {
      Logger2.instance.logInfo(tag, "service died or null", "putBoolean", "$repo+$key")
    }
  }

  override fun putBytes(repo: String, key: String, value: ByteArray) {
    if (service != null) {
      try {
        service?.putBytes(repo, key, value)
      } catch (e: Throwable) {
        Logger2.instance.logInfo(tag, e.toString())
      }
    } else {
      Logger2.instance.logInfo(tag, "service died or null", "putBytes", "$repo+$key")
    }
  }

  override fun remove2(repo: String, key: String) {
    if (service != null) {
      try {
        service?.remove2(repo, key)
      } catch (e: Throwable) {
        Logger2.instance.logInfo(tag, e.toString())
      }
    } else {
      Logger2.instance.logInfo(tag, "service died or null", "remove", "$repo+$key")
    }
  }

  override fun contains2(repo: String, key: String): Boolean {
    if (service != null) {
      try {
        // false covers three cases: a null answer, a Throwable that falls through to the final
        // return, and no service.
        return service?.contains2(repo, key) ?: false
      } catch (e: Throwable) {
        Logger2.instance.logInfo(tag, e.toString())
      }
    } else {
      Logger2.instance.logInfo(tag, "service died or null", "contains", "$repo+$key")
    }
    return false
  }

  override fun clear2(repo: String) {
    // There is no null-service branch here, so with no service this call does nothing and logs
    // nothing.
    try {
      service?.clear2(repo)
    } catch (e: Throwable) {
      Logger2.instance.logInfo(tag, e.toString())
    }
  }

  /**
   * The listener is wrapped in MainThreadUpdateCallback together with notifyNow and registered with
   * registerUpdate for the key.
   */
  override fun subscribe(key: String, listener: UpdateListener?, notifyNow: Boolean) {
    // Without a service the listener is never registered and nothing registers it later, so
    // subscribe has to follow initialize.
    if (service != null) {
      try {
        service?.registerUpdate(key, MainThreadUpdateCallback(listener, notifyNow))
      } catch (e: Throwable) {
        Logger2.instance.logInfo(tag, e.toString())
      }
    } else {
      Logger2.instance.logInfo(tag, "service died or null", "addRemoteUpdateListener")
    }
  }

  override fun getJSONObject(key: String): JSONObject {
    if (service != null) {
      try {
        // The raw JSON text is read with "" as the default, so an absent key and an empty value
        // both give a new empty JSONObject.
        return when (val value = service?.getString2("_gsdk_remote_config_repo", key, "")) {
          null, "" -> {
            JSONObject()
          }
          else -> {
            // Text that is not a JSON object, e.g. "[1,2]", makes the org.json constructor throw
            // JSONException, which the catch turns into an empty JSONObject.
            JSONObject(value)
          }
        }
      } catch (e: Throwable) {
        Logger2.instance.logInfo(tag, e.toString())
      }
    } else {
      Logger2.instance.logInfo(tag, "service died or null", "optJsonObject")
    }
    return JSONObject()
  }

  override fun getJSONArray(key: String): JSONArray {
    if (service != null) {
      try {
        return when (val value = service?.getString2("_gsdk_remote_config_repo", key, "")) {
          null, "" -> {
            JSONArray()
          }
          else -> {
            // Likewise "{}" is not an array, so JSONArray throws and the caller gets an empty
            // JSONArray.
            JSONArray(value)
          }
        }
      } catch (e: Throwable) {
        Logger2.instance.logInfo(tag, e.toString())
      }
    } else {
      Logger2.instance.logInfo(tag, "service died or null", "optJsonArray")
    }
    return JSONArray()
  }

  /**
   * fallback is returned for an absent key, and when the service is null, returns null or throws.
   */
  override fun getString(key: String, fallback: String): String {
    if (service != null) {
      try {
        return service?.getString2("_gsdk_remote_config_repo", key, fallback) ?: fallback
      } catch (e: Throwable) {
        Logger2.instance.logInfo(tag, e.toString())
      }
    } else {
      Logger2.instance.logInfo(tag, "service died or null", "optString")
    }
    return fallback
  }

  override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
    if (service != null) {
      try {
        // The value is stored as text, and an absent key reaches ConfigValueParser as "". A null
        // from the parser, or a Throwable from it or the store, yields defaultValue.
        return ConfigValueParser.getBoolean(
          service?.getString2("_gsdk_remote_config_repo", key, "")
        )
          ?: defaultValue
      } catch (e: Throwable) {
        Logger2.instance.logInfo(tag, e.toString())
      }
    } else {
      Logger2.instance.logInfo(tag, "service died or null", "optBoolean")
    }
    return defaultValue
  }

  override fun getDouble(key: String, defaultValue: Double): Double {
    if (service != null) {
      try {
        // Same text-then-parse path as getBoolean, ending in defaultValue when parsing gives null.
        return ConfigValueParser.getDouble(
          service?.getString2("_gsdk_remote_config_repo", key, "")
        )
          ?: defaultValue
      } catch (e: Throwable) {
        Logger2.instance.logInfo(tag, e.toString())
      }
    } else {
      Logger2.instance.logInfo(tag, "service died or null", "optDouble")
    }
    return defaultValue
  }

  override fun getInt(key: String, defaultValue: Int): Int {
    if (service != null) {
      try {
        // Same text-then-parse path, with defaultValue on a null parse or any Throwable.
        return ConfigValueParser.getInt(service?.getString2("_gsdk_remote_config_repo", key, ""))
          ?: defaultValue
      } catch (e: Throwable) {
        Logger2.instance.logInfo(tag, e.toString())
      }
    } else {
      Logger2.instance.logInfo(tag, "service died or null", "optInt")
    }
    return defaultValue
  }

  override fun getLong(key: String, defaultValue: Long): Long {
    if (service != null) {
      try {
        // Same text-then-parse path, with defaultValue on a null parse or any Throwable.
        return ConfigValueParser.getLong(service?.getString2("_gsdk_remote_config_repo", key, ""))
          ?: defaultValue
      } catch (e: Throwable) {
        Logger2.instance.logInfo(tag, e.toString())
      }
    } else {
      Logger2.instance.logInfo(tag, "service died or null", "optLong")
    }
    return defaultValue
  }

  companion object {
    /**
     * Lint flags a Context held in a static field; the instance keeps only the application context
     * set in initialize.
     */
    @SuppressLint("StaticFieldLeak")
    private val instance = CoreHolder()
    /**
     * Returns the single eagerly created instance, so all callers share one service; a second
     * initialize on it replaces that store.
     */
    fun getInstance(): CoreHolder {
      return instance
    }
  }
}
