/*
 * Static entry point that forwards a module to the shared JsBridgeRegistry instance and adds
 * nothing of its own.
 */
package gsdk.library.wrapper_jsbridge

/**
 * The JS bridge's registration under its obfuscated name: a(module) registers a bridge module for
 * every page, as JsBridgeRegistry.register does.
 */
class g_2 private constructor() {
    companion object a {
        fun a(module: Any) {
            JsBridgeRegistry.INSTANCE.register(module)
        }
    }
}
