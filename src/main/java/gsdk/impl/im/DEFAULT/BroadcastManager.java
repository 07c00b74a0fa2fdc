/*
 * Runs one repeating poll per broadcast conversation and hands each poll's new messages to that
 * conversation's receiver. A Poll fetches from the conversation's stored cursor and filters the
 * page through cacheMessagePage to drop messages already delivered. It then schedules its own next
 * run. Pausing keeps the poll registered but makes its runs return early, and stopping cancels it.
 * The polls, the last pages and the delivered uuids live in concurrent maps keyed by conversation
 * id, and clear empties all three.
 */
package gsdk.impl.im.DEFAULT;

import com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The receivers of broadcast conversations: while one is registered, its conversation is polled
 * for new messages (every receiveInterval ms when set, else as BroadcastPollingConfig says) and
 * each new page reaches the receiver. cacheMessagePage keeps the last page of each conversation and
 * drops the messages it already held.
 */
public class BroadcastManager {
    /**
     * The interval of the polls in milliseconds; 0 leaves it to BroadcastPollingConfig.
     */
    public static long receiveInterval;
    private static final BroadcastManager INSTANCE = new BroadcastManager();

    private final Map<String, Poll> polls = new ConcurrentHashMap<>();
    private final Map<String, MessagePage> pages = new ConcurrentHashMap<>();
    /**
     * The uuids ever passed on, per conversation. They only grow until clear, so a message is
     * never delivered twice, not even after a fromLast re-registration.
     */
    private final Map<String, Set<String>> delivered = new ConcurrentHashMap<>();

    public static BroadcastManager getInstance() {
        return INSTANCE;
    }

    public MessagePage cacheMessagePage(String cid, MessagePage page) {
        // A null page drops the cached page but keeps the delivered uuids, and returns null so the
        // poll delivers nothing.
        if (page == null) {
            pages.remove(cid);
            return null;
        }
        Set<String> seen = delivered.get(cid);
        if (seen == null) {
            seen = ConcurrentHashMap.newKeySet();
            delivered.put(cid, seen);
        }
        List<ImItem> fresh = new ArrayList<>();
        if (page.messages != null) {
            for (ImItem item : page.messages) {
                // Set.add returns false for a uuid already seen. So a page a, b, c that follows a
                // page b, c keeps only a, and a uuid repeated within one page is kept once.
                if (seen.add(item.getUuid())) {
                    fresh.add(item);
                }
            }
        }
        // The cursors and hasMore come from the server's page even when every message was a
        // duplicate, so the cached page can be empty.
        MessagePage kept = new MessagePage(fresh, page.nextCursor, page.prevCursor, page.hasMore);
        pages.put(cid, kept);
        return kept;
    }

    public void registerReceiver(int inbox, String cid, BroadcastMsgReceiver receiver, boolean fromLast) {
        if (cid == null || receiver == null) {
            return;
        }
        // Registering again swaps in a new poll and stops the old one. The old receiver therefore
        // gets nothing more, because its in-flight callback checks stopped before delivering.
        Poll old = polls.put(cid, new Poll(inbox, cid, receiver));
        if (old != null) {
            old.stop();
        }
        if (fromLast) {
            // Sets the stored cursor to 0 before the first run, so that run fetches from it. The
            // cid is parsed as the numeric short id.
            IMUtils.getInstance().updateBroadcastCursor(ImMessageHelper.parseLong(cid), 0L);
        }
        // The first run is scheduled with no delay.
        polls.get(cid).schedule(0L);
    }

    public void unregisterReceiver(String cid, BroadcastMsgReceiver receiver) {
        Poll poll = cid == null ? null : polls.get(cid);
        // A null receiver removes whatever poll is there. Otherwise only a poll holding that very
        // receiver instance is stopped, so a late unregister from an older receiver cannot stop a
        // newer registration.
        if (poll != null && (receiver == null || poll.receiver == receiver)) {
            polls.remove(cid);
            poll.stop();
        }
    }

    void pause(String cid, boolean paused) {
        Poll poll = cid == null ? null : polls.get(cid);
        if (poll != null) {
            // Pausing leaves the pending run in place. That run returns before fetching and so
            // schedules no next run, and polling stays idle until it is unpaused.
            poll.paused = paused;
            if (!paused) {
                // Unpausing runs the poll at once; schedule cancels any pending run first.
                poll.schedule(0L);
            }
        }
    }

    void clear() {
        for (Poll poll : polls.values()) {
            poll.stop();
        }
        polls.clear();
        pages.clear();
        delivered.clear();
    }

    private final class Poll implements Runnable {
        final int inbox;
        final String cid;
        final BroadcastMsgReceiver receiver;
        /**
         * Both flags are volatile because they are set by callers and read by whichever thread
         * runs the poll and its fetch callbacks.
         */
        volatile boolean stopped;
        volatile boolean paused;

        Poll(int inbox, String cid, BroadcastMsgReceiver receiver) {
            this.inbox = inbox;
            this.cid = cid;
            this.receiver = receiver;
        }

        void schedule(long delay) {
            // Cancelling first means a new schedule replaces any pending run of this poll instead
            // of adding a second one.
            TaskScheduler.getInstance().cancel(this);
            TaskScheduler.getInstance().schedule(this, delay);
        }

        void stop() {
            stopped = true;
            TaskScheduler.getInstance().cancel(this);
        }

        @Override
        public void run() {
            // A run while logged out also returns without scheduling the next one. The poll then
            // stays idle until pause(cid, false) or a new registration schedules it again.
            if (stopped || paused || !ImClient.getInstance().isLoggedIn()) {
                return;
            }
            final long shortId = ImMessageHelper.parseLong(cid);
            // Asks for at most pollingLimit messages after the conversation's stored broadcast
            // cursor.
            IMUtils.fetchNewMessages(inbox, shortId, IMUtils.getInstance().getBroadcastCursor(shortId), BroadcastPollingConfig.pollingLimit,
                    false, new ResultCallback<MessagePage>() {
                        @Override
                        public void onSuccess(MessagePage result) {
                            MessagePage page = cacheMessagePage(cid, result);
                            // stopped is checked again because the poll can be stopped while the
                            // fetch is in flight. Pages left empty by cacheMessagePage are not
                            // delivered.
                            if (!stopped && page != null && !page.messages.isEmpty()) {
                                receiver.onReceiveBroadcastMsg(ConversationConverter.toIMMsgPageData(page));
                            }
                            next();
                        }

                        @Override
                        public void onError(IMError error) {
                            // A failed fetch is not reported. It only schedules the next run, so
                            // it is retried at the normal interval.
                            next();
                        }
                    });
        }

        private void next() {
            if (!stopped) {
                // A positive receiveInterval wins. With 0 and the default settings, a live
                // connection gives max(5000, 500) = 5000 ms.
                schedule(receiveInterval > 0 ? receiveInterval : BroadcastPollingConfig.currentInterval());
            }
        }
    }
}
