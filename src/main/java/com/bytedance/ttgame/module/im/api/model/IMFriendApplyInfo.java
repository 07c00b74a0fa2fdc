/*
 * Friend information plus an integer status for the application.
 */
package com.bytedance.ttgame.module.im.api.model;

/**
 * 好友申请信息
 */
public class IMFriendApplyInfo extends IMFriendInfo {
    public int applyStatus;
}
