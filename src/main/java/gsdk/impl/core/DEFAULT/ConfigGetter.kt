/*
 * Typed config reads by key. The scalar getters take a fallback value, while the two JSON getters
 * take none and return non-null objects.
 */
package gsdk.impl.core.DEFAULT

import org.json.JSONArray
import org.json.JSONObject

interface ConfigGetter {

    fun getDouble(key: String, defaultValue: Double): Double
    fun getInt(key: String, defaultValue: Int): Int
    fun getLong(key: String, defaultValue: Long): Long
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun getString(key: String, defaultValue: String): String
    fun getJSONObject(key: String): JSONObject
    fun getJSONArray(key: String): JSONArray
}
