package com.bytedance.ttgame.module.webview.api

import org.json.JSONObject

/**
 * JS调用回调
 * example: 前端给宿主发一个jsb消息，然后在onExecute中写自己的处理过程
 */
interface IExecuteCustomCallback {

    /**
     * JS触发native回调
     *
     * @param params 传递的参数
     */
    fun onExecute(params: JSONObject)
}
