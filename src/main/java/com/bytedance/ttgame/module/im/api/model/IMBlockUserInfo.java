/*
 * One blocked user: the user's id and the time of the block.
 */
package com.bytedance.ttgame.module.im.api.model;

public class IMBlockUserInfo {
    /**
     * When the user was blocked, in milliseconds.
     */
    public long createTime;
    public long userId;
}
