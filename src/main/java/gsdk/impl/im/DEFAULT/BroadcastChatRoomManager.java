/*
 * Tracks the broadcast rooms the game has entered and keeps each room's receiver and inbox, so a
 * room can later be resumed from the newest messages. Enter, exit, pause and resume are forwarded
 * to BroadcastManager, which runs the polls. Entering a room again replaces its receiver and
 * restarts its poll.
 */
package gsdk.impl.im.DEFAULT;

import com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The broadcast rooms the user is in: entering one starts receiving its messages, pausing stops the
 * polls until it is resumed, exiting ends them.
 */
public class BroadcastChatRoomManager {
    private static final BroadcastChatRoomManager INSTANCE = new BroadcastChatRoomManager();
    private final Map<String, BroadcastMsgReceiver> rooms = new ConcurrentHashMap<>();
    private final Map<String, Integer> inboxes = new ConcurrentHashMap<>();

    public static BroadcastChatRoomManager getInstance() {
        return INSTANCE;
    }

    public void enterChatRoom(int inbox, String cid, BroadcastMsgReceiver receiver, boolean fromLast) {
        if (cid == null || receiver == null) {
            return;
        }
        rooms.put(cid, receiver);
        inboxes.put(cid, inbox);
        BroadcastManager.getInstance().registerReceiver(inbox, cid, receiver, fromLast);
    }

    public void exitChatRoom(String cid) {
        // Only a room entered through this class is exited. For an unknown cid, nothing is
        // unregistered.
        BroadcastMsgReceiver receiver = cid == null ? null : rooms.remove(cid);
        if (receiver != null) {
            inboxes.remove(cid);
            BroadcastManager.getInstance().unregisterReceiver(cid, receiver);
        }
    }

    public void pauseChatRoom(String cid) {
        BroadcastManager.getInstance().pause(cid, true);
    }

    /**
     * Resumes the polls; fromLast starts again from the newest messages.
     */
    public void resumeChatRoom(String cid, boolean fromLast) {
        BroadcastMsgReceiver receiver = cid == null ? null : rooms.get(cid);
        // Resuming from the newest messages re-registers the stored receiver, which resets the
        // cursor and restarts the poll. Otherwise the existing poll is only unpaused, and pause
        // ignores a cid that has no poll.
        if (receiver != null && fromLast) {
            BroadcastManager.getInstance().registerReceiver(inboxes.get(cid), cid, receiver, true);
        } else {
            BroadcastManager.getInstance().pause(cid, false);
        }
    }

    /**
     * This forgets the rooms but does not stop their polls; BroadcastManager.clear is what stops
     * those.
     */
    void clear() {
        rooms.clear();
        inboxes.clear();
    }
}
