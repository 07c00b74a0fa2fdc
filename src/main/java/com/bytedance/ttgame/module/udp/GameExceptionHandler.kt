/*
 * Coroutine exception handler for the manual job. It logs any uncaught failure at info level,
 * using only the exception's localized message, to Timber and DebugLog, and takes no other action.
 */
package com.bytedance.ttgame.module.udp

import gsdk.impl.udp.DEFAULT.DebugLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

import timber.log.Timber

class GameExceptionHandler(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.tag("{gsdk_udp}").i("game Exception!!!!: " + exception.localizedMessage)
        DebugLog.traceUdpUpload("game Exception!!!!: " + exception.localizedMessage)
    }
}
