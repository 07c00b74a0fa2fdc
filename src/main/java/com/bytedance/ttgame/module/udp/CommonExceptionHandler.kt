/*
 * Coroutine exception handler for the automatic monitoring job. It logs any uncaught failure at
 * warning level, using only the exception's localized message, to both Timber and DebugLog.
 */
package com.bytedance.ttgame.module.udp

import gsdk.impl.udp.DEFAULT.DebugLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

import timber.log.Timber

class CommonExceptionHandler(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.tag("{gsdk_udp}").w("common Exception!!!!: " + exception.localizedMessage)
        DebugLog.traceUdpUpload("common Exception!!!!: " + exception.localizedMessage)
    }
}
