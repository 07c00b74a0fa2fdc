/*
 * Looks up the implementation class name for an interface, creates that class through its
 * no-argument constructor on first request, and caches the result, null included. A per-name set
 * stops a creation that asks for itself, and another set limits the missing-registration warning
 * to once per interface.
 */
package com.bytedance.ttgame.library.module_manager

import android.content.Context
import timber.log.Timber

/**
 * The SDK's service registry. Each service is created by reflection from the class that the table in
 * Services.kt names for its interface, once; a class that is missing or fails to be created gives null.
 */
object ModuleManager {
    private const val TAG = "ModuleManager"

    /** implementation class name -> its instance, or null when it could not be created. */
    private val instances = HashMap<String, Any?>()
    private val creating = HashSet<String>()
    private val unregistered = HashSet<String>()
    private var appContext: Context? = null
    private var debug = false

    fun <T> getService(clazz: Class<T>): T? {
        val implName = SERVICES[clazz.name]
        if (implName == null) {
            // add returns true only the first time a name is added, so each unregistered interface
            // is warned about once.
            if (synchronized(unregistered) { unregistered.add(clazz.name) }) {
                Timber.tag(TAG).w("no implementation registered for ${clazz.name}")
            }
            return null
        }
        val service = instance(implName)
        // The wrong-typed instance stays cached, so later calls also get null; clazz.cast(null)
        // also gives null.
        if (service != null && !clazz.isInstance(service)) {
            Timber.tag(TAG).e("$implName is not a ${clazz.name}")
            return null
        }
        return clazz.cast(service)
    }

    fun <T> getPublicService(clazz: Class<T>): T? = getService(clazz)

    fun getComponent(name: String): Component? = COMPONENTS[name]

    fun setAppContext(context: Context?) {
        appContext = context
    }

    fun getAppContext(): Context? = appContext

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    @Synchronized
    private fun instance(implName: String): Any? {
        // A failed creation is cached as null and never retried.
        if (instances.containsKey(implName)) {
            return instances[implName]
        }
        // A service whose creation looks itself up again gets null instead of endless recursion.
        if (!creating.add(implName)) {
            Timber.tag(TAG).e("$implName looked up while it is being created")
            return null
        }
        val service = try {
            Class.forName(implName).getDeclaredConstructor().newInstance()
        } catch (e: Throwable) {
            Timber.tag(TAG).w("can not create $implName: $e")
            null
        } finally {
            creating.remove(implName)
        }
        if (debug) {
            Timber.tag(TAG).d("created $implName: $service")
        }
        instances[implName] = service
        return service
    }
}
