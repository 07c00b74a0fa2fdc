/*
 * Namespaced key-value storage contract in which every call takes a namespace first, so the same
 * key can hold different values in different namespaces. The getters take a default but are
 * declared to return nullable types. Callers must therefore handle null even when they pass a
 * non-null default.
 */
package gsdk.impl.core.DEFAULT

interface KeyValueStore {
    /**
     * Unlike the other put methods, the value here is nullable, so a null string can be stored or
     * passed.
     */
    fun putString2(namespace: String, key: String, value: String?)

    fun getString2(namespace: String, key: String, defValue: String?): String?

    fun putInt2(namespace: String, key: String, value: Int)

    fun getInt2(namespace: String, key: String, defValue: Int): Int?

    fun putLong2(namespace: String, key: String, value: Long)

    fun getLong2(namespace: String, key: String, defValue: Long): Long?

    fun putBoolean2(namespace: String, key: String, value: Boolean)

    fun getBoolean2(namespace: String, key: String, defValue: Boolean): Boolean?

    fun putBytes(namespace: String, key: String, value: ByteArray)

    fun getBytes2(namespace: String, key: String, defValue: ByteArray): ByteArray?

    fun putFloat2(namespace: String, key: String, value: Float)

    fun getFloat2(namespace: String, key: String, defValue: Float): Float?

    fun getAll2(namespace: String): Map<String, Any?>

    fun remove2(namespace: String, key: String)

    fun contains2(namespace: String, key: String): Boolean

    fun clear2(namespace: String)
}
