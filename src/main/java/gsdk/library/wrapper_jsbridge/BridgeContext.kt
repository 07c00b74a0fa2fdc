package gsdk.library.wrapper_jsbridge

/**
 * The readable name of the bridge context (JsBridgeContext): the page a bridge call came from and the way to
 * answer it.
 */
typealias BridgeContext = JsBridgeContext
