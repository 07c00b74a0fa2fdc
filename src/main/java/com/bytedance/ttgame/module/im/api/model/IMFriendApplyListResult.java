package com.bytedance.ttgame.module.im.api.model;

import java.util.List;

/**
 * 好友请求列表结果
 */
public class IMFriendApplyListResult {
    /**
     * 获取的数量
     */
    public long totalCount;

    /**
     * 是否有更多
     */
    public boolean hasMore;

    /**
     * 好友申请列表
     */
    public List<IMFriendApplyInfo> applyList;

    /**
     * 下一个 cursor
     */
    public long nextCursor;
}
