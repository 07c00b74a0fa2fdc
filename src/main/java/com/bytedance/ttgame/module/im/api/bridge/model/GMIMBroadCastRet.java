/*
 * IM broadcast result: the conversation's short id and type, plus a counter.
 */
package com.bytedance.ttgame.module.im.api.bridge.model;

public class GMIMBroadCastRet {
    public long conversationShortId;
    public int conversationType;
    public long counter;
}
