/*
 * Picks the API base URL for the build and region: the CN flavor wins first, then the America
 * region, and every other case gets the international host.
 */
package com.bytedance.ttgame.module.udp

import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.sdk.module.utils.I18nUtils

internal object BaseUrlSupplier : Function0<String> {
    override fun invoke(): String {
        return when {
            isCnFlavor() -> "https://api-cn.example/" // cn url
            I18nUtils.isAmerica() -> "https://api-us.example/"
            else -> "https://api-intl.example/"
        }
    }
}
