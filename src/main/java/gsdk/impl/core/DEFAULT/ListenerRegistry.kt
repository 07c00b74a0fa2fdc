/*
 * Subscribes a nullable update listener to a key, with an ignoreCache flag.
 */
package gsdk.impl.core.DEFAULT

interface ListenerRegistry {
    fun subscribe(key: String, listener: UpdateListener?, ignoreCache: Boolean)
}
