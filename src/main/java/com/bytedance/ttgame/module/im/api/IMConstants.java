/*
 * Holds the IM module's shared constant groups as nested interfaces, plus two static mapping
 * methods. checkCodeToBlockStatus turns a long CheckCode into the int MsgBlockListStatus that the
 * UI stores, and mapTokenError turns the token errors it lists into IMErrorCode values. Both fall
 * back to a neutral result, MsgBlockListStatus.NONE or IMErrorCode.OTHER_ERROR, for any code they
 * do not list.
 */
package com.bytedance.ttgame.module.im.api;

public class IMConstants {
    /**
     * Compares for equality against three CheckCode values only. Everything else yields NONE,
     * including 0, BANNED_BY_IM (-4), SELF_VISIBLE (-4001), BANNED_BY_BUSINESS (-4002) and REJECT
     * (-4005). For example, -2 gives OTHER_BLOCK_YOU = 2 and -3 gives BLOCK_EACH_OTHER = 3.
     */
    public static int checkCodeToBlockStatus(long checkCode) {
        if (checkCode == CheckCode.YOU_BLOCK_OTHER) {
            return MsgBlockListStatus.YOU_BLOCK_OTHER;
        } else if (checkCode == CheckCode.OTHER_BLOCK_YOU) {
            return MsgBlockListStatus.OTHER_BLOCK_YOU;
        } else if (checkCode == CheckCode.BLOCK_EACH_OTHER) {
            return MsgBlockListStatus.BLOCK_EACH_OTHER;
        } else {
            return MsgBlockListStatus.NONE;
        }
    }

    /**
     * All codes are negative longs, and they do not form a range: -1 to -4 sit apart from -4001,
     * -4002 and -4005, and nothing here uses -4003 or -4004.
     */
    public interface CheckCode {
        /**
         * 展示用：你屏蔽对方
         */
        long YOU_BLOCK_OTHER = -1L;
        /**
         * 展示用：对方屏蔽你
         */
        long OTHER_BLOCK_YOU = -2L;
        /**
         * 展示用：你和对方互相屏蔽
         */
        long BLOCK_EACH_OTHER = -3L;
        /**
         * 展示用：因为IM返回的错误码而屏蔽
         */
        long BANNED_BY_IM = -4L;
        /**
         * 展示用：因为业务cmd校验返回的错误码而屏蔽
         */
        long BANNED_BY_BUSINESS = -4002L;
        /**
         * 自身可见
         */
        long SELF_VISIBLE = -4001L;
        /**
         * REJECT has no branch in checkCodeToBlockStatus, so it maps to MsgBlockListStatus.NONE.
         */
        long REJECT = -4005L;
    }

    /**
     * Values 1 to 3 match CheckCode -1 to -3 one for one through checkCodeToBlockStatus, and 0
     * covers every other check code.
     */
    public interface MsgBlockListStatus {
        /**
         * UI保存使用：都不屏蔽
         */
        int NONE = 0;
        /**
         * UI保存使用：你屏蔽对方
         */
        int YOU_BLOCK_OTHER = 1;
        /**
         * UI保存使用：对方屏蔽你
         */
        int OTHER_BLOCK_YOU = 2;
        /**
         * UI保存使用：你和对方互相屏蔽
         */
        int BLOCK_EACH_OTHER = 3;
    }

    /**
     * The kinds are numbered 1 to 4, so 0 is not a defined conversation type.
     */
    public interface ConversationType {
        int SINGLE = 1;
        int GROUP = 2;
        int LIVE = 3;
        int BROADCAST = 4;
    }

    /**
     * Codes are not contiguous: text and image are 10001 and 10003, while voice and emoticon are
     * 20000 and 20001.
     */
    public interface MsgType {
        int TEXT = 10001;
        int IMAGE = 10003;
        int VOICE = 20000;
        int EMOTICON = 20001;
    }

    /**
     * No status uses 4; NORMAL = 5 comes after FAIL = 3.
     */
    public interface MsgSendStatus {
        // 未发出
        int PENDING = 0;
        // 正在发送
        int SENDING = 1;
        // 已发出
        int SUCCESS = 2;
        // 发送失败
        int FAIL = 3;
        // 标准的数据库记录信息
        int NORMAL = 5;
    }

    public interface MsgInitMode {
        /**
         * 最新消息
         */
        int LATEST = 0;
        /**
         * 第一个未读消息
         */
        int FIRST_UNREAD = 1;
    }

    public interface MsgListUpdateReason {
        /**
         * 其他进度
         */
        int OTHER = 0;
        /**
         * 获取历史消息
         */
        int HISTORY = 1;
        /**
         * 获取新消息
         */
        int NEW = 2;
        /**
         * 从网络获取新消息
         */
        int LOADNEW = 3;
        /**
         * 删除消息
         */
        int DELETE = 4;
        /**
         * 初始化消息
         */
        int INIT = 5;
    }

    /**
     * TEXT is the only lowercase key; the other four all start with GM.
     */
    public interface MsgContentKey {
        String TEXT = "text";
        String IMG_WIDTH = "GMImageWidth";
        String IMG_HEIGHT = "GMImageHeight";
        String VOICE_ID = "GMVoiceID";
        String VOICE_DURATION = "GMVoiceDuration";
    }

    /***
     * 会话成员角色
     */
    public interface MemberRole {
        int NORMAL = 0;       /* 普通成员*/
        int OWNER = 1;        /* 拥有者*/
        int ADMIN = 2;        /* 管理员*/
        int VISITOR = 3;      /* 访客*/
        int SYSTEM = 4;       /* 系统*/
    }

    /***
     * 消息扩展字段key
     */
    public interface MsgExtKey {
        /**
         * Every key here starts with the prefix a:im_shark_.
         */
        String SHARK_LANGUAGE_CODE = "a:im_shark_language_code";
        String SHARK_MESSAGE_TYPE = "a:im_shark_msg_type"; //自定义消息，分类标识
        String SHARK_SENDER_ROLE_ID = "a:im_shark_sender_role_id";
        String SHARK_SENDER_OPEN_ID = "a:im_shark_sender_open_id";
        String SHARK_RECEIVER_ROLE_ID = "a:im_shark_recv_role_id";
        String SHARK_RECEIVER_OPEN_ID = "a:im_shark_recv_open_id";
        String SHARK_REGION_ISO = "a:im_shark_region_iso";
        String SHARK_SERVER_ID = "a:im_shark_server_id";
    }

    /**
     * The type codes are Strings rather than ints, so compare them with equals, not ==.
     */
    public interface SharkMsgType {
        String SHARK_MSG_TYPE_BROADCAST = "201";
        String SHARK_MSG_TYPE_GROUP = "202";
        String SHARK_MSG_TYPE_SINGLE = "203";
    }

    public interface FriendReply {
        int ACCEPT = 0;
        int DENY = 1;
    }

    public interface FriendApplyStatus {
        int APPLYING = 0;
        int ACCEPTED = 1;
        int DENIED = 2;
        int EXPIRED = 3;

        /**
         * ALL is -1, outside the 0 to 3 range of the states above.
         */
        int ALL = -1;
    }

    public interface MemberUpdateReason {
        /**
         * 主动更新
         */
        int UPDATE = 1;
        /**
         * 主动添加
         */
        int ADD = 2;
        /**
         * 主动删除
         */
        int REMOVE = 3;
        /**
         * 自动更新
         */
        int REFRESH = 4;
    }

    /**
     * Maps five known codes and sends every other value to OTHER_ERROR. For example, -1003 becomes
     * ACCESS_TOKEN_EXPIRED (-170005), -2016 becomes SDK_OPEN_ID_INVALID (-170006), and -9999 falls
     * to the default, -179999.
     */
    public static int mapTokenError(int errCode) {
        int resultCode;
        switch (errCode) {
            case -1001:
                resultCode = IMErrorCode.INVALID_PARAM;
                break;
            case -1002:
                resultCode = IMErrorCode.ACCESS_TOKEN_INVALID;
                break;
            case -1003:
                resultCode = IMErrorCode.ACCESS_TOKEN_EXPIRED;
                break;
            case -2016:
                resultCode = IMErrorCode.SDK_OPEN_ID_INVALID;
                break;
            case -5000:
                resultCode = IMErrorCode.TOKEN_SERVER_ERROR;
                break;
            // The default also catches 0 and positive values, so no input comes back unchanged.
            default:
                resultCode = IMErrorCode.OTHER_ERROR;
        }
        return resultCode;
    }
}
