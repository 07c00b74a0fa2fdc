/*
 * Pairs an integer error code with a message string.
 */
package com.bytedance.ttgame.module.webview.api

data class ErrorResponse(val code: Int, val message: String)
