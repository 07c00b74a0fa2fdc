/*
 * Holds the messages of one conversation id, together with the cursor value for the next request.
 */
package com.bytedance.ttgame.module.im.api.model;

import java.util.List;

/**
 * One page of broadcast messages and the cursor to ask for the next one.
 */
public class IMMsgPageData {
    public String conversationId;
    public long nextCursor;
    public List<IMMessage> messageList;
}
