/*
 * Friend events, each with the inbox, the other user's uid and an extra string map: a friend
 * request received, a friend deleted, a friend added.
 */
package com.bytedance.ttgame.module.im.api.observer;

import java.util.Map;

public interface IIMFriendObserver {
    void onReceiveFriendApply(int inbox, long uid, Map<String, String> ext);

    void onDeleteFriend(int inbox, long uid, Map<String, String> ext);

    void onAddFriend(int inbox, long uid, Map<String, String> ext);
}
