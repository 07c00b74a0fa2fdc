package gsdk.impl.core.DEFAULT

/**
 * 请求返回结果
 */
data class RequestData(
    val success: Boolean = false,
    val message: String = "",
    val configs: Map<String, Any>?
)
