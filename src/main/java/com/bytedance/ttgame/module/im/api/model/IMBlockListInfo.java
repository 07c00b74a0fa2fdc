/*
 * One page of blocked users, with hasMore and nextCursor for fetching the following page.
 */
package com.bytedance.ttgame.module.im.api.model;

import java.util.List;

public class IMBlockListInfo {
    public boolean hasMore;
    public long nextCursor;
    public List<IMBlockUserInfo> userList;
}
