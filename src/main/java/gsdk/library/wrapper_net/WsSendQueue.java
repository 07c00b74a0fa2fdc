/*
 * Keeps a bounded queue of unsent messages for each channel id in a plain HashMap, with every
 * method synchronized on the instance to guard it.
 */
package gsdk.library.wrapper_net;

import com.bytedance.common.wschannel.model.WsChannelMsg;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages of each channel that wait for its connection, oldest first; at most MAX_PER_CHANNEL
 * of them (the oldest go first when more come).
 */
public class WsSendQueue {
    static final int MAX_PER_CHANNEL = 100;

    private final Map<Integer, Deque<WsChannelMsg>> queues = new HashMap<>();

    public synchronized void offer(WsChannelMsg message) {
        Deque<WsChannelMsg> queue = queues.get(message.getChannelId());
        if (queue == null) {
            queue = new ArrayDeque<>();
            queues.put(message.getChannelId(), queue);
        }
        // At the cap the oldest message is dropped before the new one is added, so the 101st
        // message of a channel pushes out its first.
        if (queue.size() >= MAX_PER_CHANNEL) {
            queue.pollFirst();
        }
        queue.addLast(message);
    }

    /**
     * Takes out the waiting messages of the channel.
     */
    public synchronized List<WsChannelMsg> drain(int channelId) {
        // The channel's queue is removed, so a second drain returns an empty list; the caller
        // always gets a new list and never null.
        Deque<WsChannelMsg> queue = queues.remove(channelId);
        return queue == null ? new ArrayList<WsChannelMsg>() : new ArrayList<>(queue);
    }

    public synchronized void clear(int channelId) {
        queues.remove(channelId);
    }
}
