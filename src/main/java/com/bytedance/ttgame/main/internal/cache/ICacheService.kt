/*
 * Declares the cache contract: init first, then the put and get pairs read and write named repos
 * of the local store. The one-argument contains and the opt readers see only the remote config
 * that update fetches. Per-key listeners learn of a fetch and re-read through the opt methods.
 */
package com.bytedance.ttgame.main.internal.cache

import android.content.Context
import com.bytedance.ttgame.framework.module.spi.IModuleApi
import org.json.JSONArray
import org.json.JSONObject

/**
 * The SDK's key-value cache and its remote config.
 *
 * put and get work on a named file (a repo) of the local store. The opt methods read the remote
 * config: the values the SDK's server hands out for this app, fetched by update and kept in the repo
 * "_gsdk_remote_config_repo". A listener added for a key is told once that key's value has been
 * fetched.
 */
interface ICacheService : IModuleApi {

    /** Opens the store; the remote config is fetched by update. */
    fun init(context: Context)

    /** Fetches the remote config from the server and tells the waiting listeners. */
    fun update()

    /**
     * Calls listener once the remote config has been fetched (at once when it already has); with
     * runOnMainThread the call is posted to the main thread.
     */
    fun addRemoteUpdateListener(key: String, listener: IRemoteConfigListener, runOnMainThread: Boolean = false)

    /** Whether the remote config holds key. */
    fun contains(key: String): Boolean

    /**
     * Unlike the one-argument contains, which checks the remote config, this checks the named
     * repo.
     */
    fun contains(fileName: String, key: String): Boolean

    /**
     * The return type allows null, so callers must check it before use.
     */
    fun getAll(fileName: String): Map<*, *>?

    fun getString(fileName: String, key: String, defaultValue: String?): String?

    fun getInt(fileName: String, key: String, defaultValue: Int): Int?

    fun getLong(fileName: String, key: String, defaultValue: Long): Long?

    fun getFloat(fileName: String, key: String, defaultValue: Float): Float?

    fun getBoolean(fileName: String, key: String, defaultValue: Boolean): Boolean?

    fun getBytes(fileName: String, key: String, defaultValue: ByteArray): ByteArray?

    fun putString(fileName: String, key: String, value: String?)

    /**
     * Write counterparts of the get readers; each takes the repo name first.
     */
    fun putInt(fileName: String, key: String, value: Int)

    fun putLong(fileName: String, key: String, value: Long)

    fun putFloat(fileName: String, key: String, value: Float)

    fun putBoolean(fileName: String, key: String, value: Boolean)

    fun putBytes(fileName: String, key: String, value: ByteArray)

    fun remove(fileName: String, key: String)

    /**
     * Opt readers never return null and fall back to defaultValue; the get readers return nullable
     * values even when given a default.
     */
    fun optString(key: String, defaultValue: String): String

    fun optInt(key: String, defaultValue: Int): Int

    fun optLong(key: String, defaultValue: Long): Long

    fun optDouble(key: String, defaultValue: Double): Double

    fun optBoolean(key: String, defaultValue: Boolean): Boolean

    /** The key's value as a JSON object; an empty one when it is missing or no JSON object. */
    fun optJsonObject(key: String): JSONObject

    /** The key's value as a JSON array; an empty one when it is missing or no JSON array. */
    fun optJsonArray(key: String): JSONArray
}
