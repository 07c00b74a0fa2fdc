/*
 * Implementers receive one callback per kind of pushed friend notice, each with the inbox id and
 * the raw notice.
 */
package gsdk.impl.im.DEFAULT;

import com.bytedance.im.core.proto.NewFriendMessageNotify;

/**
 * Told of the friend events the server pushes; apId is the inbox.
 */
public interface NewFriendListener {
    void onAddFriendNotify(int apId, NewFriendMessageNotify message);

    void onDeleteFriendNotify(int apId, NewFriendMessageNotify message);

    void onReceiveFriendApplyNotify(int apId, NewFriendMessageNotify message);
}
