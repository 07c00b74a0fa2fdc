/*
 * Friend entry keyed by uid, with an optional detailed profile, the application time in seconds
 * and a string map of extras.
 */
package com.bytedance.ttgame.module.im.api.model;

import java.util.Map;

/**
 * 好友信息
 */
public class IMFriendInfo {
    /**
     * uid
     */
    public long uid;
    /**
     * 详细信息
     */
    public IMDetailUserInfo userInfo;
    /**
     * 申请成为好友的时间戳，单位秒
     */
    public long applyTimeSecond;

    public Map<String, String> ext;
}
