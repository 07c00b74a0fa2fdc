package gsdk.impl.im.DEFAULT;

import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The conversation lists the game shows: "dataSource_all" holds every conversation, and
 * initWithInboxes makes a list of the conversations of some inboxes. Observers of a list hear when
 * its ids change and when one of its conversations or their members change; observers added
 * without an id hear about every list.
 */
public class ConversationListManager {
    public static final String ALL = "dataSource_all";
    private static final ConversationListManager INSTANCE = new ConversationListManager();

    private final Map<String, List<Long>> dataSources = new ConcurrentHashMap<>();
    private final Map<String, Set<IIMSimpleConversationObserver>> observers = new ConcurrentHashMap<>();
    private final Set<IIMSimpleConversationObserver> globalObservers = new CopyOnWriteArraySet<>();
    private final Map<String, List<String>> lastIds = new ConcurrentHashMap<>();

    public static ConversationListManager getInstance() {
        return INSTANCE;
    }

    public void addObserver(IIMSimpleConversationObserver observer) {
        if (observer != null) {
            globalObservers.add(observer);
        }
    }

    public void removeObserver(IIMSimpleConversationObserver observer) {
        if (observer != null) {
            globalObservers.remove(observer);
        }
    }

    public void addObserver(String dataSourceId, IIMSimpleConversationObserver observer) {
        if (dataSourceId == null || observer == null) {
            return;
        }
        Set<IIMSimpleConversationObserver> set = observers.get(dataSourceId);
        if (set == null) {
            set = new CopyOnWriteArraySet<>();
            observers.put(dataSourceId, set);
        }
        set.add(observer);
        lastIds.put(dataSourceId, ids(getConversationList(dataSourceId)));
    }

    public void removeObserver(String dataSourceId, IIMSimpleConversationObserver observer) {
        Set<IIMSimpleConversationObserver> set = dataSourceId == null ? null : observers.get(dataSourceId);
        if (set != null) {
            set.remove(observer);
        }
    }

    /**
     * The id of the list of the conversations of these inboxes, e.g. "dataSource_0_1".
     */
    public String initWithInboxes(List<Long> inboxes) {
        List<Long> list = inboxes == null ? new ArrayList<Long>() : new ArrayList<>(inboxes);
        Collections.sort(list);
        StringBuilder id = new StringBuilder("dataSource");
        for (Long inbox : list) {
            id.append('_').append(inbox);
        }
        String dataSourceId = id.toString();
        dataSources.put(dataSourceId, list);
        lastIds.put(dataSourceId, ids(getConversationList(dataSourceId)));
        return dataSourceId;
    }

    /**
     * The conversations of a list that the game's filters show, the last updated first; null for
     * an unknown list.
     */
    public List<ConversationInfo> getConversationList(String dataSourceId) {
        List<Long> inboxes = ALL.equals(dataSourceId) ? null : dataSources.get(dataSourceId);
        if (inboxes == null && !ALL.equals(dataSourceId)) {
            return null;
        }
        List<ConversationInfo> list = new ArrayList<>();
        for (Conversation c : LocalStore.getConversations()) {
            if ((inboxes == null || inboxes.contains((long) c.getInboxType())) && ConfigRegistry.get().shows(c)) {
                list.add(c);
            }
        }
        list.sort((a, b) -> Long.compare(b.getUpdatedTime(), a.getUpdatedTime()));
        return list;
    }

    public List<IMConversation> getConversations(String dataSourceId, boolean sort) {
        List<ConversationInfo> infos = getConversationList(dataSourceId);
        if (infos == null) {
            return null;
        }
        if (!sort) {
            infos.sort((a, b) -> String.valueOf(a.getConversationId()).compareTo(String.valueOf(b.getConversationId())));
        }
        List<IMConversation> list = new ArrayList<>();
        for (ConversationInfo info : infos) {
            list.add(ConversationConverter.convert(info));
        }
        return list;
    }

    /**
     * Forgets the lists made by initWithInboxes.
     */
    public void clear() {
        dataSources.clear();
        lastIds.clear();
    }

    /**
     * Tells the observers of every list whose ids changed.
     */
    void notifyListChanged() {
        List<String> sources = new ArrayList<>(observers.keySet());
        if (!globalObservers.isEmpty() && !sources.contains(ALL)) {
            sources.add(ALL);
        }
        for (String dataSourceId : sources) {
            List<ConversationInfo> now = getConversationList(dataSourceId);
            if (now == null) {
                continue;
            }
            List<String> after = ids(now);
            List<String> before = lastIds.get(dataSourceId);
            if (before == null) {
                before = new ArrayList<>();
            }
            if (before.equals(after)) {
                continue;
            }
            lastIds.put(dataSourceId, after);
            final List<String> b = before;
            for (IIMSimpleConversationObserver o : observersOf(dataSourceId)) {
                TaskRunner.postToMain(() -> o.onConversationListChange(b, after));
            }
        }
    }

    void notifyConversationUpdate(ConversationInfo info, int reason) {
        notifyListChanged();
        ConversationObserverRegistry.notifyUpdate(info, reason);
        for (IIMSimpleConversationObserver o : observersFor(info)) {
            TaskRunner.postToMain(() -> {
                o.onConversationUpdate(info.getConversationId());
                o.onConversationUpdate(info.getConversationId(), reason);
            });
        }
    }

    void notifyMemberUpdate(ConversationInfo info, int reason) {
        for (IIMSimpleConversationObserver o : observersFor(info)) {
            TaskRunner.postToMain(() -> {
                o.onMemberUpdate(info.getConversationId());
                o.onMemberUpdate(info.getConversationId(), reason);
            });
        }
    }

    private Set<IIMSimpleConversationObserver> observersOf(String dataSourceId) {
        Set<IIMSimpleConversationObserver> set = new CopyOnWriteArraySet<>(globalObservers);
        Set<IIMSimpleConversationObserver> own = observers.get(dataSourceId);
        if (own != null) {
            set.addAll(own);
        }
        return set;
    }

    private Set<IIMSimpleConversationObserver> observersFor(ConversationInfo info) {
        Set<IIMSimpleConversationObserver> set = new CopyOnWriteArraySet<>(globalObservers);
        for (Map.Entry<String, Set<IIMSimpleConversationObserver>> e : observers.entrySet()) {
            List<Long> inboxes = dataSources.get(e.getKey());
            if (ALL.equals(e.getKey()) || inboxes == null || inboxes.contains((long) info.getInboxType())) {
                set.addAll(e.getValue());
            }
        }
        return set;
    }

    private static List<String> ids(List<ConversationInfo> infos) {
        List<String> ids = new ArrayList<>();
        if (infos != null) {
            for (ConversationInfo info : infos) {
                ids.add(info.getConversationId());
            }
        }
        return ids;
    }
}
