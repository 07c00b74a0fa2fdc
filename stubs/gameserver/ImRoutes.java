package gameserver;

import com.bytedance.common.wschannel.model.Frame;
import com.bytedance.im.core.proto.ApplyUserInfo;
import com.bytedance.im.core.proto.BlockUser;
import com.bytedance.im.core.proto.ConversationBody;
import com.bytedance.im.core.proto.ConversationRequestBody;
import com.bytedance.im.core.proto.ConversationResponseBody;
import com.bytedance.im.core.proto.FriendUserInfo;
import com.bytedance.im.core.proto.GetFriendApplyListResponseBody;
import com.bytedance.im.core.proto.GetFriendListResponseBody;
import com.bytedance.im.core.proto.GetFriendReceiveApplyListResponseBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.MessagesRequestBody;
import com.bytedance.im.core.proto.MessagesResponseBody;
import com.bytedance.im.core.proto.NewFriendMessageNotify;
import com.bytedance.im.core.proto.Participant;
import com.bytedance.im.core.proto.Profile;
import com.bytedance.im.core.proto.ProfileBatchGetInfoResponseBody;
import com.bytedance.im.core.proto.ProfileGetInfoResponseBody;
import com.bytedance.im.core.proto.ProfileSearchInfoResponseBody;
import com.bytedance.im.core.proto.ReplyFriendApplyResponseBody;
import com.bytedance.im.core.proto.Request;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.Response;
import com.bytedance.im.core.proto.ResponseBody;
import com.bytedance.im.core.proto.SendFriendApplyResponseBody;
import com.bytedance.im.core.proto.StatusCode;
import com.bytedance.im.core.proto.UserCounter;
import com.bytedance.im.core.proto.UsersRequestBody;
import com.bytedance.im.core.proto.UsersResponseBody;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import mockwebserver3.MockResponse;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.Buffer;
import okio.ByteString;

/**
 * Part of the server stand-in (see GameServer): the IM server. Each request packet (a protobuf Request, as
 * the body of POST v1/im/&lt;cmd&gt; or as the payload of a Frame on the long connection) is decoded and
 * answered with a Response packet of the same command and sequence id, built from the request, with
 * status OK (INVALID_TOKEN for a token that gsdk/misc/im/get_token did not hand out to the sender,
 * MESSAGE_TARGET_CONVERSATION_NOT_EXIST for an unknown conversation, INVALID_REQUEST for a request the
 * rules refuse, INVALID_CMD for an unknown command or a packet that does not decode). The sender is the
 * "uid" header of the packet, else the user its token was handed out to.
 *
 * What the packets send is kept in memory, so that later reads return it: the conversations with their
 * members, core info and each member's settings and read index; their messages (by index, with what each
 * user deleted or cleared); broadcast conversations with their messages and the users seen in them;
 * block lists (per inbox, or per conversation); friends and friend applications; profiles (made from
 * the user id for users the server has not seen). New messages and friend events are pushed
 * (NEW_MSG_NOTIFY, NEW_FRIEND_MSG_NOTIFY) to the long connections of the users concerned.
 *
 * Files go to POST v1/im/upload?name=&amp;md5= (the file as the body, at most 10 MiB, its md5 as said) and
 * come back under GET v1/im/file/&lt;uri&gt;; the answer is {"data":{"url","uri"}}.
 *
 * The long connection is the WebSocket of {@link #WS_PATH} (the path of config.json's im.wsHost), for a
 * token the server handed out (else 401): each binary message is a Frame; a Frame whose payload_type is "ping" is answered with a "pong" Frame, any
 * other carries a Request packet and gets a Frame with the Response packet (same seqid, service and
 * method).
 */
final class ImRoutes {
    /** The path of the long connection. */
    static final String WS_PATH = "ws/v2";
    static final String PROTOBUF = "application/x-protobuf";
    /** The largest file an upload takes (10 MiB). */
    static final int MAX_UPLOAD = 10 * 1024 * 1024;

    private static final Object LOCK = new Object();
    /** conversation id -> conversation. */
    private static final Map<String, Conv> CONVERSATIONS = new LinkedHashMap<>();
    /** short id -> broadcast conversation. */
    private static final Map<Long, Broadcast> BROADCASTS = new HashMap<>();
    /** user id -> block scope ("inbox:N" or "conv:ID") -> blocked user id -> time blocked (s). */
    private static final Map<Long, Map<String, LinkedHashMap<Long, Long>>> BLOCKS = new HashMap<>();
    /** user id -> friend id -> since (s). */
    private static final Map<Long, LinkedHashMap<Long, Long>> FRIENDS = new HashMap<>();
    /** "from:to" -> application. */
    private static final Map<String, Apply> APPLIES = new LinkedHashMap<>();
    /** Users the server has seen, in order. */
    private static final Set<Long> USERS = new LinkedHashSet<>();
    /** token -> user id, for the tokens handed out. */
    private static final Map<String, Long> TOKENS = new ConcurrentHashMap<>();
    /** uri -> uploaded file. */
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    /** The open long connections. */
    private static final List<Socket> SOCKETS = new CopyOnWriteArrayList<>();

    /** Whether long connections are taken (else their upgrades answer 503). */
    private static volatile boolean longConnectionOpen = true;
    private static long nextShortId = 7_000_000_000L;
    private static long nextSeq;
    private static long nextIndex;

    private ImRoutes() {
    }

    static void register(GameDispatcher dispatcher) {
        dispatcher.add("v1/im/upload", ImRoutes::upload);
        dispatcher.addPrefix("v1/im/file", ImRoutes::file);
        dispatcher.addPrefix("v1/im", ImRoutes::packet);
        dispatcher.add(WS_PATH, ImRoutes::webSocket);
    }

    /** Takes long connections again, or drops the open ones and refuses new ones. */
    static void setLongConnectionOpen(boolean open) {
        longConnectionOpen = open;
        if (!open) {
            closeSockets();
        }
    }

    private static void closeSockets() {
        for (Socket socket : SOCKETS) {
            if (socket.webSocket != null) {
                socket.webSocket.close(1001, "the server goes away");
            }
        }
        SOCKETS.clear();
    }

    static void clear() {
        longConnectionOpen = true;
        closeSockets();
        synchronized (LOCK) {
            CONVERSATIONS.clear();
            BROADCASTS.clear();
            BLOCKS.clear();
            FRIENDS.clear();
            APPLIES.clear();
            USERS.clear();
        }
        TOKENS.clear();
        FILES.clear();
    }

    /** The IM token handed out to the user uid (by gsdk/misc/im/get_token). */
    static void tokenIssued(String token, long uid) {
        if (token != null) {
            TOKENS.put(token, uid);
        }
    }

    // ---------------------------------------------------------------- HTTP and WebSocket

    private static MockResponse packet(GameRequest request) {
        Response answer = answer(request.body);
        GameServer.LOG.add("IM " + cmdName(answer.cmd) + " status " + answer.status_code + " over http"
                + ("1".equals(request.header("x-use-ppe")) ? " (ppe)" : ""));
        return new MockResponse.Builder()
                .code(200)
                .setHeader("Content-Type", PROTOBUF)
                .body(new Buffer().write(Response.ADAPTER.encode(answer)))
                .build();
    }

    private static MockResponse upload(GameRequest request) throws Exception {
        if (request.body.length == 0) {
            return GameDispatcher.json(400, Json.obj("code", 400, "message", "empty file"));
        }
        if (request.body.length > MAX_UPLOAD) {
            return GameDispatcher.json(413, Json.obj("code", 413, "message", "the file is larger than " + MAX_UPLOAD + " bytes"));
        }
        String md5 = hex(MessageDigest.getInstance("MD5").digest(request.body));
        String declared = request.param("md5");
        if (declared != null && !declared.isEmpty() && !declared.equalsIgnoreCase(md5)) {
            return GameDispatcher.json(400, Json.obj("code", 400, "message", "md5 does not match the file"));
        }
        String name = request.param("name", "file");
        String uri = "im/" + md5 + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        FILES.put(uri, request.body);
        String url = GameServer.baseUrl() + "v1/im/file/" + uri;
        return GameDispatcher.ok(Json.obj("url", url, "uri", uri, "md5", md5, "size", request.body.length));
    }

    private static MockResponse file(GameRequest request) {
        byte[] bytes = FILES.get(request.path.substring("v1/im/file/".length()));
        if (bytes == null) {
            return GameDispatcher.json(404, Json.obj("code", 404, "message", "no such file"));
        }
        return new MockResponse.Builder().code(200).setHeader("Content-Type", "application/octet-stream")
                .body(new Buffer().write(bytes)).build();
    }

    private static MockResponse webSocket(GameRequest request) {
        if (!"websocket".equalsIgnoreCase(request.header("Upgrade"))) {
            return GameDispatcher.json(400, Json.obj("code", 400, "message", "not a websocket upgrade"));
        }
        if (!longConnectionOpen) {
            return GameDispatcher.json(503, Json.obj("code", 503, "message", "long connections are closed"));
        }
        String token = request.header("token");
        Long uid = token == null ? null : TOKENS.get(token);
        if (uid == null) {
            return GameDispatcher.json(401, Json.obj("code", 401, "message", "a token the server did not hand out"));
        }
        return new MockResponse.Builder().webSocketUpgrade(new Socket(uid)).build();
    }

    /** One long connection; its user is the one its token was handed out to. */
    private static final class Socket extends WebSocketListener {
        final long uid;
        volatile WebSocket webSocket;

        Socket(long uid) {
            this.uid = uid;
        }

        @Override
        public void onOpen(WebSocket webSocket, okhttp3.Response response) {
            this.webSocket = webSocket;
            SOCKETS.add(this);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            Frame frame;
            try {
                frame = Frame.ADAPTER.decode(bytes);
            } catch (IOException e) {
                webSocket.close(1003, "not a frame");
                return;
            }
            if ("ping".equals(frame.payload_type)) {
                GameServer.LOG.add("IM ping over ws");
                webSocket.send(ByteString.of(Frame.ADAPTER.encode(frame.newBuilder().b("pong").a(ByteString.EMPTY).a())));
                return;
            }
            byte[] payload = frame.payload == null ? new byte[0] : frame.payload.toByteArray();
            Response answer = answer(payload);
            GameServer.LOG.add("IM " + cmdName(answer.cmd) + " status " + answer.status_code + " over ws");
            webSocket.send(ByteString.of(Frame.ADAPTER.encode(frame.newBuilder()
                    .a(ByteString.of(Response.ADAPTER.encode(answer))).a())));
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            SOCKETS.remove(this);
            webSocket.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            SOCKETS.remove(this);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, okhttp3.Response response) {
            SOCKETS.remove(this);
        }
    }

    /** Pushes a packet (sequence id 0) to every long connection of the user. */
    private static void push(long uid, int cmd, int inbox, ResponseBody body) {
        Response packet = new Response.Builder().cmd(cmd).sequence_id(0L).status_code(StatusCode.OK.getValue())
                .inbox_type(inbox).body(body).log_id(logId()).build();
        byte[] frame = Frame.ADAPTER.encode(new Frame.a_2().a(0L).b(0L).a(5).b(1).a("pb").b("pb")
                .a(ByteString.of(Response.ADAPTER.encode(packet))).a());
        for (Socket socket : SOCKETS) {
            if (socket.uid == uid && socket.webSocket != null) {
                socket.webSocket.send(ByteString.of(frame));
            }
        }
    }

    // ---------------------------------------------------------------- packets

    private static final class Failure extends RuntimeException {
        final StatusCode status;

        Failure(StatusCode status, String message) {
            super(message);
            this.status = status;
        }
    }

    static long senderOf(Request request) {
        String header = request.headers.get("uid");
        if (header != null) {
            try {
                long uid = Long.parseLong(header);
                if (uid > 0) {
                    return uid;
                }
            } catch (NumberFormatException ignored) {
                // the token's user
            }
        }
        Long uid = request.token == null ? null : TOKENS.get(request.token);
        return uid == null ? 0L : uid;
    }

    /** The Response packet to the bytes of a Request packet. */
    static Response answer(byte[] bytes) {
        Request request;
        try {
            request = Request.ADAPTER.decode(bytes);
        } catch (IOException | RuntimeException e) {
            return fail(null, StatusCode.INVALID_CMD, "undecodable packet: " + e);
        }
        Long owner = request.token == null ? null : TOKENS.get(request.token);
        if (owner == null) {
            return fail(request, StatusCode.INVALID_TOKEN, "a token the server did not hand out");
        }
        long uid = senderOf(request);
        if (uid != owner) {
            return fail(request, StatusCode.INVALID_TOKEN, "the token of another user");
        }
        int cmd = request.cmd == null ? 0 : request.cmd;
        IMCMD command = IMCMD.fromValue(cmd);
        RequestBody body = request.body == null ? new RequestBody.Builder().build() : request.body;
        int inbox = request.inbox_type == null ? 0 : request.inbox_type;
        try {
            ResponseBody result;
            synchronized (LOCK) {
                USERS.add(uid);
                result = handle(command, uid, inbox, body);
            }
            return new Response.Builder().cmd(cmd).sequence_id(request.sequence_id).status_code(StatusCode.OK.getValue())
                    .inbox_type(inbox).body(result).log_id(logId()).build();
        } catch (Failure f) {
            return fail(request, f.status, f.getMessage());
        } catch (RuntimeException e) {
            return fail(request, StatusCode.SERVER_ERR, String.valueOf(e));
        }
    }

    private static Response fail(Request request, StatusCode status, String message) {
        return new Response.Builder()
                .cmd(request == null ? 0 : request.cmd)
                .sequence_id(request == null ? 0L : request.sequence_id)
                .inbox_type(request == null ? 0 : request.inbox_type)
                .status_code(status.getValue())
                .error_desc(message)
                .log_id(logId())
                .build();
    }

    private static ResponseBody handle(IMCMD cmd, long uid, int inbox, RequestBody body) {
        if (cmd == null) {
            throw new Failure(StatusCode.INVALID_CMD, "unknown command");
        }
        ResponseBody.Builder out = new ResponseBody.Builder();
        switch (cmd) {
            case SEND_MESSAGE:
                return out.send_message_body(sendMessage(uid, inbox, need(body.send_message_body))).build();
            case GET_MESSAGES_BY_USER:
                return out.messages_body(messagesByUser(uid, need(body.messages_body))).build();
            case GET_MESSAGES_BY_CONVERSATION:
                return out.messages_body(messagesByConversation(uid, need(body.messages_body))).build();
            case DELETE_MESSAGE:
            case RECALL_MESSAGE:
                return out.messages_body(changeMessage(uid, cmd, need(body.messages_body))).build();
            case MARK_CONVERSATION_READ:
            case DELETE_CONVERSATION:
            case CREATE_CONVERSATION:
            case GET_CONVERSATION_INFO:
            case ADD_CONVERSATION_PARTICIPANTS:
            case REMOVE_CONVERSATION_PARTICIPANTS:
            case LEAVE_CONVERSATION:
            case DISSOLVE_CONVERSATION:
            case MODIFY_CONVERSATION_PARTICIPANT:
            case GET_CONVERSATION_PARTICIPANTS:
            case JOIN_GROUP:
            case CLEAR_CONVERSATION_MESSAGES:
            case SET_CONVERSATION_CORE_INFO:
            case SET_CONVERSATION_SETTING_INFO:
                return out.conversation_body(conversation(cmd, uid, inbox, need(body.conversation_body))).build();
            case BROADCAST_SEND_MESSAGE:
                return out.send_message_body(broadcastSend(uid, inbox, need(body.send_message_body))).build();
            case BROADCAST_RECV_MESSAGE:
                return out.messages_body(broadcastReceive(uid, need(body.messages_body))).build();
            case BROADCAST_USER_COUNTER:
                return out.users_body(broadcastCount(need(body.users_body))).build();
            case MODIFY_BLOCK_LIST:
            case GET_BLOCK_STATUS:
            case GET_BLOCK_LIST:
                return out.users_body(block(cmd, uid, inbox, need(body.users_body))).build();
            case GET_FRIEND_LIST:
                return out.get_friend_list_body(friendList(uid, need(body.get_friend_list_body).cursor,
                        body.get_friend_list_body.limit)).build();
            case GET_FRIEND_APPLY_LIST:
                return out.get_friend_apply_list_body(applyPage(uid, true, need(body.get_friend_apply_list_body).cursor,
                        body.get_friend_apply_list_body.limit, body.get_friend_apply_list_body.status)).build();
            case GET_FRIEND_RECEIVE_APPLY_LIST:
                return out.get_friend_receive_apply_list_body(GetFriendReceiveApplyListResponseBody.of(applyPage(uid, false,
                        need(body.get_friend_receive_apply_list_body).cursor, body.get_friend_receive_apply_list_body.limit,
                        body.get_friend_receive_apply_list_body.status))).build();
            case SEND_FRIEND_APPLY:
                return out.send_friend_apply_body(sendApply(uid, inbox, need(body.send_friend_apply_body).user_id,
                        body.send_friend_apply_body.ext)).build();
            case REPLY_FRIEND_APPLY:
                return out.reply_friend_apply_body(replyApply(uid, inbox, need(body.reply_friend_apply_body).user_id,
                        body.reply_friend_apply_body.attitude, body.reply_friend_apply_body.ext)).build();
            case CHECK_FRIENDSHIP:
            case DELETE_FRIEND:
                return out.users_body(friendship(cmd, uid, inbox, need(body.users_body).user_ids)).build();
            case PROFILE_GET_INFO:
                return out.profile_get_info(new ProfileGetInfoResponseBody.Builder()
                        .profile(profile(value(need(body.profile_get_info).userid))).build()).build();
            case PROFILE_SEARCH_INFO:
                return out.profile_search_info_body(new ProfileSearchInfoResponseBody.Builder()
                        .profile(search(need(body.profile_search_info_body).search_key)).build()).build();
            case PROFILE_BATCH_GET_INFO: {
                List<Profile> profiles = new ArrayList<>();
                for (Long id : need(body.profile_batch_get_info_body).userids) {
                    profiles.add(profile(value(id)));
                }
                return out.profile_batch_get_info_body(new ProfileBatchGetInfoResponseBody.Builder().profiles(profiles).build())
                        .build();
            }
            default:
                throw new Failure(StatusCode.INVALID_CMD, "the server does not take " + cmd + " from clients");
        }
    }

    private static <T> T need(T part) {
        if (part == null) {
            throw new Failure(StatusCode.INVALID_REQUEST, "the body of the command is missing");
        }
        return part;
    }

    // ---------------------------------------------------------------- conversations

    private static final class Conv {
        String id;
        long shortId;
        int type;
        int inbox;
        long owner;
        String name = "";
        String desc = "";
        String icon = "";
        String notice = "";
        String idempotentId;
        final Map<String, String> coreExt = new HashMap<>();
        final LinkedHashMap<Long, Participant> members = new LinkedHashMap<>();
        boolean dissolved;
        long updateTime;
        final Map<Long, Boolean> mute = new HashMap<>();
        final Map<Long, Map<String, String>> settingExt = new HashMap<>();
        final Map<Long, Long> readIndex = new HashMap<>();
        final Map<Long, Long> clearedBefore = new HashMap<>();
        final Map<Long, Set<Long>> deleted = new HashMap<>();
        final List<Msg> messages = new ArrayList<>();
        long lastIndex;
    }

    private static final class Msg {
        final long seq;
        MessageBody body;

        Msg(long seq, MessageBody body) {
            this.seq = seq;
            this.body = body;
        }
    }

    private static ConversationBody view(Conv c, long uid) {
        return new ConversationBody.Builder()
                .conversation_id(c.id)
                .conversation_short_id(c.shortId)
                .conversation_type(c.type)
                .inbox_type(c.inbox)
                .owner(c.owner)
                .name(c.name)
                .desc(c.desc)
                .icon(c.icon)
                .notice(c.notice)
                .core_ext(new HashMap<>(c.coreExt))
                .mute(Boolean.TRUE.equals(c.mute.get(uid)))
                .setting_ext(new HashMap<>(c.settingExt.getOrDefault(uid, Collections.emptyMap())))
                .participants(new ArrayList<>(c.members.values()))
                .dissolved(c.dissolved)
                .update_time(c.updateTime)
                .member_count(c.members.size())
                .build();
    }

    private static Conv find(ConversationRequestBody body) {
        return find(body.conversation_id, body.conversation_short_id);
    }

    private static Conv find(String cid, Long shortId) {
        Conv c = cid == null ? null : CONVERSATIONS.get(cid);
        if (c == null && shortId != null && shortId != 0L) {
            for (Conv conv : CONVERSATIONS.values()) {
                if (conv.shortId == shortId) {
                    return conv;
                }
            }
        }
        return c;
    }

    private static Conv existing(ConversationRequestBody body) {
        Conv c = find(body);
        if (c == null) {
            throw new Failure(StatusCode.MESSAGE_TARGET_CONVERSATION_NOT_EXIST, "no conversation " + body.conversation_id);
        }
        return c;
    }

    private static Conv newConversation(String id, int type, int inbox, long owner) {
        Conv c = new Conv();
        c.shortId = ++nextShortId;
        c.id = id != null ? id : String.valueOf(c.shortId);
        c.type = type;
        c.inbox = inbox;
        c.owner = owner;
        c.updateTime = System.currentTimeMillis();
        CONVERSATIONS.put(c.id, c);
        return c;
    }

    private static Participant member(long uid, int role, String alias, long order) {
        return new Participant.Builder().user_id(uid).role(role).alias(alias == null ? "" : alias).sort_order(order).build();
    }

    private static Participant addMember(Conv c, long uid, int role) {
        Participant p = c.members.get(uid);
        if (p == null) {
            p = member(uid, role, "", c.members.size());
            c.members.put(uid, p);
            USERS.add(uid);
        }
        return p;
    }

    /** The one-to-one conversation id of two users: "0:1:" with the smaller id first. */
    private static String singleId(long a, long b) {
        return "0:1:" + Math.min(a, b) + ":" + Math.max(a, b);
    }

    /** The one-to-one conversation of an id of that form, made when it does not exist yet. */
    private static Conv single(String cid, int inbox) {
        Conv c = CONVERSATIONS.get(cid);
        if (c == null && cid != null && cid.startsWith("0:1:")) {
            String[] ids = cid.substring(4).split(":");
            if (ids.length == 2) {
                c = newConversation(singleId(Long.parseLong(ids[0]), Long.parseLong(ids[1])), 1, inbox, 0L);
                addMember(c, Long.parseLong(ids[0]), 0);
                addMember(c, Long.parseLong(ids[1]), 0);
            }
        }
        return c;
    }

    private static ConversationResponseBody conversation(IMCMD cmd, long uid, int inbox, ConversationRequestBody body) {
        Conv c;
        List<Participant> changed = new ArrayList<>();
        switch (cmd) {
            case CREATE_CONVERSATION: {
                int type = value(body.conversation_type) == 0 ? 2 : value(body.conversation_type);
                List<Long> ids = new ArrayList<>(body.participants);
                if (!ids.contains(uid)) {
                    ids.add(0, uid);
                }
                if (type == 1) {
                    long other = uid;
                    for (long id : ids) {
                        if (id != uid) {
                            other = id;
                        }
                    }
                    c = single(singleId(uid, other), inbox);
                } else {
                    c = null;
                    if (body.idempotent_id != null && !body.idempotent_id.isEmpty()) {
                        for (Conv conv : CONVERSATIONS.values()) {
                            if (conv.owner == uid && body.idempotent_id.equals(conv.idempotentId)) {
                                c = conv;
                            }
                        }
                    }
                    if (c == null) {
                        c = newConversation(null, type, inbox, uid);
                        c.idempotentId = body.idempotent_id;
                        for (long id : ids) {
                            addMember(c, id, id == uid ? 1 : 0);
                        }
                    }
                }
                changed.addAll(c.members.values());
                break;
            }
            case GET_CONVERSATION_INFO:
                c = find(body);
                if (c == null) {
                    c = single(body.conversation_id, inbox);
                }
                if (c == null) {
                    throw new Failure(StatusCode.MESSAGE_TARGET_CONVERSATION_NOT_EXIST, "no conversation " + body.conversation_id);
                }
                break;
            case GET_CONVERSATION_PARTICIPANTS:
                c = existing(body);
                changed.addAll(c.members.values());
                break;
            case DELETE_CONVERSATION:
                c = existing(body);
                c.clearedBefore.put(uid, c.lastIndex);
                break;
            case CLEAR_CONVERSATION_MESSAGES:
                c = existing(body);
                c.clearedBefore.put(uid, c.lastIndex);
                break;
            case MARK_CONVERSATION_READ:
                c = existing(body);
                c.readIndex.put(uid, Math.max(c.readIndex.getOrDefault(uid, 0L), value(body.read_index)));
                break;
            case ADD_CONVERSATION_PARTICIPANTS:
                c = existing(body);
                for (Long id : body.participants) {
                    if (!c.members.containsKey(id)) {
                        changed.add(addMember(c, id, 0));
                    }
                }
                break;
            case JOIN_GROUP: {
                c = existing(body);
                List<Long> ids = body.participants.isEmpty() ? Collections.singletonList(uid) : body.participants;
                for (Long id : ids) {
                    changed.add(addMember(c, id, 0));
                }
                break;
            }
            case REMOVE_CONVERSATION_PARTICIPANTS:
                c = existing(body);
                for (Long id : body.participants) {
                    Participant p = c.members.remove(id);
                    if (p != null) {
                        changed.add(p);
                    }
                }
                break;
            case LEAVE_CONVERSATION: {
                c = existing(body);
                Participant p = c.members.remove(uid);
                if (p != null) {
                    changed.add(p);
                }
                break;
            }
            case DISSOLVE_CONVERSATION:
                c = existing(body);
                if (c.owner != 0L && c.owner != uid) {
                    throw new Failure(StatusCode.INVALID_REQUEST, "only the owner dissolves a conversation");
                }
                c.dissolved = true;
                break;
            case MODIFY_CONVERSATION_PARTICIPANT:
                c = existing(body);
                for (Long id : body.participants) {
                    Participant p = c.members.get(id);
                    if (p == null) {
                        throw new Failure(StatusCode.INVALID_REQUEST, id + " is no member of " + c.id);
                    }
                    Participant.Builder b = p.newBuilder();
                    if (body.role != null) {
                        b.role(body.role);
                    }
                    if (body.alias != null) {
                        b.alias(body.alias);
                    }
                    p = b.build();
                    c.members.put(id, p);
                    changed.add(p);
                }
                break;
            case SET_CONVERSATION_CORE_INFO:
                c = existing(body);
                if (body.name != null) {
                    c.name = body.name;
                }
                if (body.desc != null) {
                    c.desc = body.desc;
                }
                if (body.icon != null) {
                    c.icon = body.icon;
                }
                if (body.notice != null) {
                    c.notice = body.notice;
                }
                c.coreExt.putAll(body.core_ext);
                break;
            case SET_CONVERSATION_SETTING_INFO:
                c = existing(body);
                if (body.mute != null) {
                    c.mute.put(uid, body.mute);
                }
                if (!body.setting_ext.isEmpty()) {
                    c.settingExt.computeIfAbsent(uid, k -> new HashMap<>()).putAll(body.setting_ext);
                }
                break;
            default:
                throw new Failure(StatusCode.INVALID_CMD, String.valueOf(cmd));
        }
        if (cmd != IMCMD.GET_CONVERSATION_INFO && cmd != IMCMD.GET_CONVERSATION_PARTICIPANTS) {
            c.updateTime = System.currentTimeMillis();
        }
        return new ConversationResponseBody.Builder().conversation(view(c, uid)).participants(changed).build();
    }

    // ---------------------------------------------------------------- messages

    private static MessageBody stored(MessageBody sent, long uid, int inbox, long index, long seq) {
        return sent.newBuilder()
                .server_message_id(1_000_000_000_000L + seq)
                .index_in_conversation(index)
                .sender(uid)
                .create_time(value(sent.create_time) == 0L ? System.currentTimeMillis() : sent.create_time)
                .inbox_type(inbox)
                .recalled(false)
                .build();
    }

    private static MessageBody sendMessage(long uid, int inbox, MessageBody sent) {
        Conv c = find(sent.conversation_id, sent.conversation_short_id);
        if (c == null) {
            c = single(sent.conversation_id, inbox);
        }
        if (c == null) {
            throw new Failure(StatusCode.MESSAGE_TARGET_CONVERSATION_NOT_EXIST, "no conversation " + sent.conversation_id);
        }
        if (c.dissolved || (c.type == 2 && !c.members.containsKey(uid))) {
            throw new Failure(StatusCode.INVALID_REQUEST, uid + " can not send to " + c.id);
        }
        for (Msg m : c.messages) {
            if (sent.client_message_id != null && sent.client_message_id.equals(m.body.client_message_id)) {
                return m.body;
            }
        }
        long index = Math.max(c.lastIndex + 1, Math.max(System.currentTimeMillis(), value(sent.index_in_conversation)));
        c.lastIndex = index;
        MessageBody body = stored(sent, uid, c.inbox, index, ++nextSeq).newBuilder()
                .conversation_id(c.id).conversation_short_id(c.shortId).conversation_type(c.type).build();
        c.messages.add(new Msg(nextSeq, body));
        c.updateTime = System.currentTimeMillis();
        c.readIndex.put(uid, index);
        for (long member : c.members.keySet()) {
            if (member != uid && !blocked(member, uid, c)) {
                push(member, IMCMD.NEW_MSG_NOTIFY.getValue(), c.inbox, new ResponseBody.Builder().new_message_notify(body).build());
            }
        }
        return body;
    }

    /** Whether uid blocked other in the conversation or in its inbox. */
    private static boolean blocked(long uid, long other, Conv c) {
        Map<String, LinkedHashMap<Long, Long>> scopes = BLOCKS.get(uid);
        return scopes != null && (scopes.getOrDefault("inbox:" + c.inbox, new LinkedHashMap<>()).containsKey(other)
                || scopes.getOrDefault("conv:" + c.id, new LinkedHashMap<>()).containsKey(other));
    }

    private static boolean visible(Conv c, long uid, Msg m) {
        return value(m.body.index_in_conversation) > c.clearedBefore.getOrDefault(uid, 0L)
                && !c.deleted.getOrDefault(uid, Collections.emptySet()).contains(value(m.body.server_message_id));
    }

    /** The new messages of the user's conversations after the cursor (a sequence number), oldest first. */
    private static MessagesResponseBody messagesByUser(long uid, MessagesRequestBody body) {
        long cursor = value(body.cursor);
        long limit = value(body.limit) <= 0 ? 50 : value(body.limit);
        List<Msg> found = new ArrayList<>();
        for (Conv c : CONVERSATIONS.values()) {
            if (!c.members.containsKey(uid)) {
                continue;
            }
            for (Msg m : c.messages) {
                if (m.seq > cursor && visible(c, uid, m)) {
                    found.add(m);
                }
            }
        }
        found.sort((a, b) -> Long.compare(a.seq, b.seq));
        boolean more = found.size() > limit;
        List<MessageBody> page = new ArrayList<>();
        long next = cursor;
        for (Msg m : found.subList(0, (int) Math.min(limit, found.size()))) {
            page.add(m.body);
            next = m.seq;
        }
        return new MessagesResponseBody.Builder().messages(page).next_cursor(next).prev_cursor(cursor).has_more(more).build();
    }

    /**
     * A page of a conversation's messages: direction 1 the last limit before the cursor (an index), else
     * the first limit after it; oldest first either way.
     */
    private static MessagesResponseBody messagesByConversation(long uid, MessagesRequestBody body) {
        Conv c = find(body.conversation_id, body.conversation_short_id);
        if (c == null) {
            throw new Failure(StatusCode.MESSAGE_TARGET_CONVERSATION_NOT_EXIST, "no conversation " + body.conversation_id);
        }
        List<MessageBody> all = new ArrayList<>();
        for (Msg m : c.messages) {
            if (visible(c, uid, m)) {
                all.add(m.body);
            }
        }
        return page(all, value(body.cursor), value(body.limit), value(body.direction) == 1, false);
    }

    /** fromEnd: a cursor of 0 or less asks for the newest older messages (else for none before index 0). */
    private static MessagesResponseBody page(List<MessageBody> all, long cursor, long limit, boolean older, boolean fromEnd) {
        int count = (int) (limit <= 0 ? 20 : limit);
        List<MessageBody> side = new ArrayList<>();
        for (MessageBody m : all) {
            long index = value(m.index_in_conversation);
            if (older ? ((fromEnd && cursor <= 0) || index < cursor) : index > cursor) {
                side.add(m);
            }
        }
        boolean more = side.size() > count;
        List<MessageBody> page = older ? side.subList(Math.max(0, side.size() - count), side.size())
                : side.subList(0, Math.min(count, side.size()));
        long next = page.isEmpty() ? cursor
                : value((older ? page.get(0) : page.get(page.size() - 1)).index_in_conversation);
        return new MessagesResponseBody.Builder().messages(new ArrayList<>(page)).next_cursor(next).prev_cursor(cursor)
                .has_more(more).build();
    }

    private static MessagesResponseBody changeMessage(long uid, IMCMD cmd, MessagesRequestBody body) {
        Conv c = find(body.conversation_id, body.conversation_short_id);
        if (c == null) {
            throw new Failure(StatusCode.MESSAGE_TARGET_CONVERSATION_NOT_EXIST, "no conversation " + body.conversation_id);
        }
        for (Msg m : c.messages) {
            boolean same = (body.server_message_id != null && body.server_message_id != 0L
                    && body.server_message_id.equals(m.body.server_message_id))
                    || (body.client_message_id != null && body.client_message_id.equals(m.body.client_message_id));
            if (!same) {
                continue;
            }
            if (cmd == IMCMD.RECALL_MESSAGE) {
                if (value(m.body.sender) != uid) {
                    throw new Failure(StatusCode.INVALID_REQUEST, "only the sender recalls a message");
                }
                m.body = m.body.newBuilder().recalled(true).build();
            } else {
                c.deleted.computeIfAbsent(uid, k -> new HashSet<>()).add(value(m.body.server_message_id));
            }
            return new MessagesResponseBody.Builder().messages(Collections.singletonList(m.body)).has_more(false).build();
        }
        throw new Failure(StatusCode.INVALID_REQUEST, "no message " + body.server_message_id + " in " + c.id);
    }

    // ---------------------------------------------------------------- broadcast conversations

    private static final class Broadcast {
        final List<MessageBody> messages = new ArrayList<>();
        final Set<Long> users = new LinkedHashSet<>();
        long lastIndex;
    }

    private static Broadcast broadcast(Long shortId, String cid) {
        long id = value(shortId) != 0L ? shortId : parse(cid);
        if (id == 0L) {
            throw new Failure(StatusCode.INVALID_REQUEST, "no broadcast conversation id");
        }
        return BROADCASTS.computeIfAbsent(id, k -> new Broadcast());
    }

    private static MessageBody broadcastSend(long uid, int inbox, MessageBody sent) {
        Broadcast b = broadcast(sent.conversation_short_id, sent.conversation_id);
        b.users.add(uid);
        long index = ++b.lastIndex;
        MessageBody body = stored(sent, uid, inbox, index, ++nextSeq).newBuilder().conversation_type(4).build();
        b.messages.add(body);
        return body;
    }

    /** Direction 0: the messages after the cursor (an index); 1: the last limit before it (0: the newest). */
    private static MessagesResponseBody broadcastReceive(long uid, MessagesRequestBody body) {
        Broadcast b = broadcast(body.conversation_short_id, body.conversation_id);
        b.users.add(uid);
        return page(b.messages, value(body.cursor), value(body.limit), value(body.direction) == 1, true);
    }

    /** The number of users seen in each broadcast conversation asked for. */
    private static UsersResponseBody broadcastCount(UsersRequestBody body) {
        List<UserCounter> counters = new ArrayList<>();
        for (Long id : body.conversation_short_ids) {
            Broadcast b = BROADCASTS.get(id);
            counters.add(new UserCounter.Builder().conversation_short_id(id).conversation_type(4)
                    .count(b == null ? 0L : (long) b.users.size()).build());
        }
        return new UsersResponseBody.Builder().counters(counters).build();
    }

    // ---------------------------------------------------------------- block lists

    private static UsersResponseBody block(IMCMD cmd, long uid, int inbox, UsersRequestBody body) {
        String scope = body.conversation_id != null && !body.conversation_id.isEmpty() ? "conv:" + body.conversation_id
                : value(body.conversation_short_id) != 0L ? "conv:" + body.conversation_short_id : "inbox:" + inbox;
        LinkedHashMap<Long, Long> list = BLOCKS.computeIfAbsent(uid, k -> new HashMap<>())
                .computeIfAbsent(scope, k -> new LinkedHashMap<>());
        UsersResponseBody.Builder out = new UsersResponseBody.Builder();
        switch (cmd) {
            case MODIFY_BLOCK_LIST: {
                List<Long> changed = new ArrayList<>();
                for (Long id : body.user_ids) {
                    boolean did = Boolean.TRUE.equals(body.block)
                            ? list.putIfAbsent(id, System.currentTimeMillis() / 1000L) == null
                            : list.remove(id) != null;
                    if (did) {
                        changed.add(id);
                    }
                }
                return out.user_ids(changed).build();
            }
            case GET_BLOCK_STATUS:
                return out.user_ids(new ArrayList<>(body.user_ids))
                        .blocked(!body.user_ids.isEmpty() && list.containsKey(body.user_ids.get(0))).build();
            default: {
                long cursor = value(body.cursor);
                int limit = (int) (value(body.limit) <= 0 ? 20 : value(body.limit));
                List<BlockUser> users = new ArrayList<>();
                List<Map.Entry<Long, Long>> entries = new ArrayList<>(list.entrySet());
                for (int i = (int) cursor; i < entries.size() && users.size() < limit; i++) {
                    users.add(new BlockUser.Builder().user_id(entries.get(i).getKey()).create_time(entries.get(i).getValue()).build());
                }
                long next = cursor + users.size();
                return out.users(users).next_cursor(next).has_more(next < entries.size()).build();
            }
        }
    }

    // ---------------------------------------------------------------- friends and profiles

    private static final class Apply {
        final long from;
        final long to;
        final long time;
        final Map<String, String> ext;
        int status;

        Apply(long from, long to, Map<String, String> ext) {
            this.from = from;
            this.to = to;
            this.time = System.currentTimeMillis() / 1000L;
            this.ext = new HashMap<>(ext);
        }
    }

    private static Map<Long, Long> friendsOf(long uid) {
        return FRIENDS.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    private static void notifyFriend(long to, long from, int type, int inbox, Map<String, String> ext) {
        push(to, IMCMD.NEW_FRIEND_MSG_NOTIFY.getValue(), inbox, new ResponseBody.Builder().new_friend_message_notify(
                new NewFriendMessageNotify.Builder().from_id(from).notify_type(type).ext(new HashMap<>(ext)).build()).build());
    }

    private static GetFriendListResponseBody friendList(long uid, Long cursor, Long limit) {
        List<Map.Entry<Long, Long>> friends = new ArrayList<>(friendsOf(uid).entrySet());
        int from = (int) value(cursor);
        int count = (int) (value(limit) <= 0 ? 20 : value(limit));
        List<FriendUserInfo> list = new ArrayList<>();
        for (int i = from; i < friends.size() && list.size() < count; i++) {
            list.add(new FriendUserInfo.Builder().user_id(friends.get(i).getKey()).apply_time_second(friends.get(i).getValue())
                    .profile(profile(friends.get(i).getKey())).build());
        }
        long next = from + list.size();
        return new GetFriendListResponseBody.Builder().user_list(list).next_cursor(next).has_more(next < friends.size())
                .total_count((long) friends.size()).build();
    }

    private static List<ApplyUserInfo> applies(long uid, boolean sent, Integer status) {
        List<ApplyUserInfo> list = new ArrayList<>();
        for (Apply a : APPLIES.values()) {
            if ((sent ? a.from : a.to) == uid && (status == null || status < 0 || status == a.status)) {
                long other = sent ? a.to : a.from;
                list.add(new ApplyUserInfo.Builder().user_id(other).apply_time_second(a.time).status(a.status)
                        .ext(new HashMap<>(a.ext)).profile(profile(other)).build());
            }
        }
        return list;
    }

    private static GetFriendApplyListResponseBody applyPage(long uid, boolean sent, Long cursor, Long limit, Integer status) {
        List<ApplyUserInfo> all = applies(uid, sent, status);
        List<ApplyUserInfo> page = slice(all, cursor, limit);
        long next = value(cursor) + page.size();
        return new GetFriendApplyListResponseBody.Builder().user_list(page).next_cursor(next).has_more(next < all.size())
                .total_count((long) all.size()).build();
    }


    private static <T> List<T> slice(List<T> all, Long cursor, Long limit) {
        int from = (int) Math.min(value(cursor), all.size());
        int count = (int) (value(limit) <= 0 ? 20 : value(limit));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }

    /** Status 0 sent, 1 already applied, 4 already friends (the client's codes). */
    private static SendFriendApplyResponseBody sendApply(long uid, int inbox, Long to, Map<String, String> ext) {
        long target = value(to);
        if (target <= 0 || target == uid) {
            throw new Failure(StatusCode.INVALID_REQUEST, "no user to apply to");
        }
        SendFriendApplyResponseBody.Builder out = new SendFriendApplyResponseBody.Builder().check_code(0L).check_message("");
        if (friendsOf(uid).containsKey(target)) {
            return out.status(4).build();
        }
        Apply old = APPLIES.get(uid + ":" + target);
        if (old != null && old.status == 0) {
            return out.status(1).build();
        }
        APPLIES.put(uid + ":" + target, new Apply(uid, target, ext));
        USERS.add(target);
        notifyFriend(target, uid, 1, inbox, ext);
        return out.status(0).build();
    }

    /** attitude 0 accepts the applications of the users, 1 denies them. */
    private static ReplyFriendApplyResponseBody replyApply(long uid, int inbox, List<Long> from, Integer attitude,
                                                           Map<String, String> ext) {
        int count = 0;
        for (Long applicant : from) {
            Apply a = APPLIES.get(applicant + ":" + uid);
            if (a == null || a.status != 0) {
                continue;
            }
            count++;
            if (value(attitude) == 0) {
                a.status = 1;
                long now = System.currentTimeMillis() / 1000L;
                friendsOf(uid).put(applicant, now);
                friendsOf(applicant).put(uid, now);
                notifyFriend(applicant, uid, 2, inbox, ext);
            } else {
                a.status = 2;
            }
        }
        if (count == 0) {
            throw new Failure(StatusCode.INVALID_REQUEST, "no open application of " + from);
        }
        return new ReplyFriendApplyResponseBody.Builder().build();
    }

    /** CHECK_FRIENDSHIP: those of the users who are friends; DELETE_FRIEND: those deleted. */
    private static UsersResponseBody friendship(IMCMD cmd, long uid, int inbox, List<Long> ids) {
        List<Long> result = new ArrayList<>();
        for (Long id : ids) {
            if (cmd == IMCMD.CHECK_FRIENDSHIP) {
                if (friendsOf(uid).containsKey(id)) {
                    result.add(id);
                }
            } else if (friendsOf(uid).remove(id) != null) {
                friendsOf(id).remove(uid);
                result.add(id);
                notifyFriend(id, uid, 3, inbox, Collections.<String, String>emptyMap());
            }
        }
        return new UsersResponseBody.Builder().user_ids(result).build();
    }

    private static Profile profile(long uid) {
        return new Profile.Builder()
                .uid(uid)
                .nick_name("player" + uid)
                .protrait(GameServer.baseUrl() + "v1/im/file/avatar/" + uid + ".png")
                .basic_ext_info("{\"uid\":" + uid + "}")
                .detail_ext_info("{}")
                .build();
    }

    /** The users seen whose id or nickname holds the key. */
    private static List<Profile> search(String key) {
        List<Profile> found = new ArrayList<>();
        String k = key == null ? "" : key.trim();
        if (k.isEmpty()) {
            return found;
        }
        for (Long uid : USERS) {
            Profile p = profile(uid);
            if (String.valueOf(uid).contains(k) || p.nick_name.contains(k)) {
                found.add(p);
            }
        }
        return found;
    }

    // ---------------------------------------------------------------- helpers

    private static long value(Long v) {
        return v == null ? 0L : v;
    }

    private static int value(Integer v) {
        return v == null ? 0 : v;
    }

    private static long parse(String text) {
        try {
            return text == null ? 0L : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static String cmdName(Integer cmd) {
        IMCMD command = cmd == null ? null : IMCMD.fromValue(cmd);
        return command == null ? String.valueOf(cmd) : command.name();
    }

    private static String logId() {
        return String.format("%d%06d", System.currentTimeMillis(), (long) (Math.random() * 1_000_000));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
