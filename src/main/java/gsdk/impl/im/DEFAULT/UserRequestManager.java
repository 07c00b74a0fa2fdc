/*
 * Requests user data over the IM protocol: profiles, and block or unblock actions, block status
 * and block lists. Each is scoped to a whole inbox, or to one conversation when a conversation id
 * and short id are added. Every request goes through BodyRequest, which sends a RequestBody and
 * extracts the typed result with the given function. Fetched profiles are kept in CACHE until
 * clearCache, so a later lookup of the same uid is answered without a request.
 */
package gsdk.impl.im.DEFAULT;

import com.bytedance.im.core.proto.BlockUser;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.Profile;
import com.bytedance.im.core.proto.ProfileGetInfoRequestBody;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.UsersRequestBody;
import com.bytedance.im.core.proto.UsersResponseBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users on the IM server: profiles (kept once fetched) and the block list, in a whole inbox or in
 * one conversation.
 */
public class UserRequestManager {
    /**
     * Profiles by uid. Entries never expire and are only dropped by clearCache.
     */
    private static final Map<Long, UserDetail> CACHE = new ConcurrentHashMap<>();

    static void clearCache() {
        CACHE.clear();
    }

    /**
     * Looks the user up in inbox 0.
     */
    public static void getUserInfo(long uid, ResultCallback<UserDetail> callback) {
        fetchUserInfoInInbox(0, uid, callback);
    }

    public static void fetchUserInfoInInbox(int inbox, final long uid, final ResultCallback<UserDetail> callback) {
        UserDetail cached = CACHE.get(uid);
        if (cached != null) {
            // A cache hit is posted to the main thread rather than called inline.
            TaskRunner.postToMain(() -> callback.onSuccess(cached));
            return;
        }
        RequestBody body = new RequestBody.Builder()
                .profile_get_info(new ProfileGetInfoRequestBody.Builder().userid(uid).build()).build();
        // Concurrent lookups of an uncached uid each send their own request. The last response to
        // arrive wins the cache entry.
        new BodyRequest<>(IMCMD.PROFILE_GET_INFO.getValue(), new ResultCallback<Profile>() {
            @Override
            public void onSuccess(Profile p) {
                UserDetail detail = new UserDetail(p.nick_name, p.protrait, p.basic_ext_info, p.detail_ext_info);
                CACHE.put(uid, detail);
                callback.onSuccess(detail);
            }

            @Override
            public void onError(IMError error) {
                callback.onError(error);
            }
        }, b -> b.profile_get_info == null ? null : b.profile_get_info.profile).send(body, inbox);
    }

    private static UsersRequestBody.Builder users(List<Long> ids, int cType) {
        // The ids are copied into a new list, and a null list becomes an empty one, as the
        // block-list fetches pass.
        return new UsersRequestBody.Builder().user_ids(ids == null ? new ArrayList<Long>() : new ArrayList<>(ids)).conversation_type(cType);
    }

    private static void modify(int inbox, UsersRequestBody body, ResultCallback<List<Long>> callback) {
        // The callback gets the user ids from the server's users_body, or null when that is
        // missing.
        new BodyRequest<>(IMCMD.MODIFY_BLOCK_LIST.getValue(), callback, b -> b.users_body == null ? null : b.users_body.user_ids)
                .send(new RequestBody.Builder().users_body(body).build(), inbox);
    }

    public static void blockUsers(int inbox, List<Long> ids, int cType, ResultCallback<List<Long>> callback) {
        modify(inbox, users(ids, cType).block(true).build(), callback);
    }

    public static void unblockUsers(int inbox, List<Long> ids, int cType, ResultCallback<List<Long>> callback) {
        modify(inbox, users(ids, cType).block(false).build(), callback);
    }

    public static void blockUsersByConversation(int inbox, List<Long> ids, String cid, long shortId, int cType,
                                                ResultCallback<List<Long>> callback) {
        modify(inbox, users(ids, cType).block(true).conversation_id(cid).conversation_short_id(shortId).build(), callback);
    }

    public static void unblockUsersByConversation(int inbox, List<Long> ids, String cid, long shortId, int cType,
                                                  ResultCallback<List<Long>> callback) {
        modify(inbox, users(ids, cType).block(false).conversation_id(cid).conversation_short_id(shortId).build(), callback);
    }

    private static void status(int inbox, UsersRequestBody body, ResultCallback<Boolean> callback) {
        new BodyRequest<>(IMCMD.GET_BLOCK_STATUS.getValue(), callback,
                b -> b.users_body == null ? null : (b.users_body.blocked != null && b.users_body.blocked))
                .send(new RequestBody.Builder().users_body(body).build(), inbox);
    }

    public static void fetchBlockStatus(int inbox, long uid, int cType, ResultCallback<Boolean> callback) {
        status(inbox, users(java.util.Collections.singletonList(uid), cType).build(), callback);
    }

    public static void fetchBlockStatusByConversation(int inbox, long uid, String cid, long shortId, int cType,
                                                      ResultCallback<Boolean> callback) {
        status(inbox, users(java.util.Collections.singletonList(uid), cType).conversation_id(cid).conversation_short_id(shortId).build(),
                callback);
    }

    private static void list(int inbox, UsersRequestBody body, ResultCallback<BlockListResult> callback) {
        new BodyRequest<>(IMCMD.GET_BLOCK_LIST.getValue(), callback, b -> b.users_body == null ? null : toResult(b.users_body))
                .send(new RequestBody.Builder().users_body(body).build(), inbox);
    }

    private static BlockListResult toResult(UsersResponseBody body) {
        List<Long> ids = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        // Builds two parallel lists, where times.get(i) is the create time of the user at
        // ids.get(i).
        for (BlockUser user : body.users) {
            ids.add(ConversationConverter.value(user.user_id));
            times.add(ConversationConverter.value(user.create_time));
        }
        // has_more counts as false when missing. The next cursor goes through
        // ConversationConverter.value like the ids.
        return new BlockListResult(ids, times, body.has_more != null && body.has_more, ConversationConverter.value(body.next_cursor));
    }

    public static void fetchBlockList(int inbox, long cursor, int limit, int cType, ResultCallback<BlockListResult> callback) {
        // No user ids are sent. cursor and limit page through the list, limit being widened to
        // long.
        list(inbox, users(null, cType).cursor(cursor).limit((long) limit).build(), callback);
    }

    public static void fetchBlockListByConversation(int inbox, long cursor, int limit, String cid, long shortId, int cType,
                                                    ResultCallback<BlockListResult> callback) {
        list(inbox, users(null, cType).cursor(cursor).limit((long) limit).conversation_id(cid).conversation_short_id(shortId).build(),
                callback);
    }
}
