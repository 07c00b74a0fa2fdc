/*
 * A member's record in one conversation, with its sort order, role and alias.
 */
package com.bytedance.ttgame.module.im.api.model;

public class IMMember {
    public long uid;
    public String conversationId;
    public long sortOrder;
    public int role;
    public String alias;
}
