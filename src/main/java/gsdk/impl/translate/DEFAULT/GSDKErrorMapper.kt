/*
 * Maps the translation backend's result codes to GSDKError values in the SDK's own ranges. For
 * example, -1404 becomes -191404, and -1403 and -1405 share -191403.
 */
package gsdk.impl.translate.DEFAULT

import com.bytedance.ttgame.base.GSDKError

internal object GSDKErrorMapper {
    /**
     * 后端错误返回
     *
     * 网络请求失败 -3000
     * 参数错误 -1001
     * 请求被拦截 -1405 / -1403
     * 目标语言不支持 -1404
     * token无效 -1402
     * 其他服务器错误 -1401
     */
    fun toGSDKError(errorCode: Int, backCode: String?, msg: String?): GSDKError {
        // -3000 and 0 return early with only a code and message, without the raw backend values.
        if (errorCode == -3000) {
            return GSDKError(-193001, "网络错误")
        }

        val code: Int
        val errorMsg: String

        if (errorCode == 0) {
            return GSDKError(0, "success")
        }

        when (errorCode) {
            -1001 -> {
                code = -191001
                errorMsg = "参数错误"
            }

            -1401 -> {
                code = -191401
                errorMsg = "其他服务器错误"
            }

            -1402 -> {
                code = -191402
                errorMsg = "token无效"
            }

            -1403, -1405 -> {
                code = -191403
                errorMsg = "请求被拦截"
            }

            -1404 -> {
                code = -191404
                errorMsg = "目标语言不支持"
            }

            else -> {
                code = -199999
                errorMsg = "未知错误"

            }
        }
        // Mapped errors keep the original errorCode, backCode and msg; an unlisted code such as
        // -2000 becomes -199999.
        return GSDKError(code, errorMsg, errorCode, backCode, msg)
    }
}
