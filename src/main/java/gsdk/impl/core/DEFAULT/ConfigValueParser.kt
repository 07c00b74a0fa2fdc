/*
 * Converts remote-config text into typed values after trimming whitespace. The numeric getters use
 * Kotlin's OrNull parsers, so " 12 " reads as 12. "12.0" gives null from getInt and getLong but
 * 12.0 from getDouble.
 */
package gsdk.impl.core.DEFAULT

/**
 * Reads the typed value of a remote config, which the store keeps as text (ConfigManager writes each
 * fetched value as its string form). Text that is missing, empty or not of the type gives null, so
 * the caller falls back to its default.
 */
object ConfigValueParser {

    /** "true" and "false" in any case, and the numbers 1 and 0. */
    fun getBoolean(value: String?): Boolean? {
        val text = value?.trim() ?: return null
        return when {
            // Only the exact texts "1" and "0" count as numbers here, so "2" or "1.0" give null.
            text.equals("true", ignoreCase = true) || text == "1" -> true
            text.equals("false", ignoreCase = true) || text == "0" -> false
            else -> null
        }
    }

    fun getDouble(value: String?): Double? = value?.trim()?.toDoubleOrNull()

    fun getInt(value: String?): Int? = value?.trim()?.toIntOrNull()

    fun getLong(value: String?): Long? = value?.trim()?.toLongOrNull()
}
