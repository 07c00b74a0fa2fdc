/*
 * Abstract manager that joins the storage, startup, listener and config roles into one type.
 */
package gsdk.impl.core.DEFAULT

/**
 * 串联所有组件的管理类
 */
abstract class BaseCoreManager :
    KeyValueStore,
    CoreInitializer,
    ListenerRegistry,
    ConfigGetter {

    companion object {
        fun getInstance(): BaseCoreManager {
            // The cast throws if CoreHolder's instance is not a BaseCoreManager.
            return CoreHolder.getInstance() as BaseCoreManager
        }
    }
}
