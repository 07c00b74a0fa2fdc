/*
 * One page of friends: total count, whether more remain, the entries, and the cursor for the next
 * request.
 */
package com.bytedance.ttgame.module.im.api.model;

import java.util.List;

/**
 * 好友列表返回结果
 */
public class IMFriendListResult {

    public long totalCount;
    public boolean hasMore;
    public List<IMFriendInfo> friendList;

    public long nextCursor;

}
