/*
 * Holds one page of the block list as parallel lists, where createTimes[i] belongs to userIds[i].
 * hasMore and nextCursor drive the request for the next page.
 */
package gsdk.impl.im.DEFAULT;

import java.util.List;

/**
 * A page of the block list: user ids with the time each was blocked (milliseconds).
 */
public class BlockListResult {
    public final List<Long> userIds;
    /**
     * ConversationConverter.toBlockListInfo accepts this list being shorter than userIds and uses
     * 0 for the missing times.
     */
    public final List<Long> createTimes;
    public final boolean hasMore;
    public final long nextCursor;

    public BlockListResult(List<Long> userIds, List<Long> createTimes, boolean hasMore, long nextCursor) {
        this.userIds = userIds;
        this.createTimes = createTimes;
        this.hasMore = hasMore;
        this.nextCursor = nextCursor;
    }
}
