package com.bytedance.ttgame.module.udp.api

import com.bytedance.ttgame.framework.module.spi.IModuleApi

/**
 * GSDK提供的udp目前使用加密信道技术，该服务默认开启，如需手动开启、关闭加密信道，请使用该接口。
 */
interface IUdpService : IModuleApi {

    /**
     * 对于部分有自定义加密需求的游戏，可以用这个接口额外设置一些加密相关参数。
     */
    fun setExtraParams(map: Map<String, Any>)

    /**
     * 手动开启、关闭加密信道，具体功能及使用方式，请咨询对接上下游。
     * UDPAddress：UDP网络信息
     * Tag：额外信息
     */
    fun startManually(address: String, tag: String)


    /**
     * 280版本后不需要接入方手动调用
     */
    @Deprecated("280版本后不需要接入方手动调用")
    fun init()

    /**
     * 手动开启、关闭加密信道，具体功能及使用方式，请咨询对接上下游。
     */
    fun endManually()
}
