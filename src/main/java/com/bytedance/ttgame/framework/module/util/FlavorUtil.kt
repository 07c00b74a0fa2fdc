/*
 * Both checks compare against the compile-time constant FLAVOR, so in this build isI18nFlavor
 * always returns true and isCnFlavor always returns false.
 */
package com.bytedance.ttgame.framework.module.util

/**
 * The build flavor of the SDK: this build is the international one (overseas hosts and regions,
 * Google Play as the default channel), so it is the i18n flavor and not the CN one.
 */
const val FLAVOR_I18N = "i18n"
const val FLAVOR_CN = "cn"

/** The flavor this SDK was built as. */
const val FLAVOR = FLAVOR_I18N

fun isCnFlavor(): Boolean = FLAVOR == FLAVOR_CN

fun isI18nFlavor(): Boolean = FLAVOR == FLAVOR_I18N
