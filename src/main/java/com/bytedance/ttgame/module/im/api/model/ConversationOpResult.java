/*
 * Carries the outcome of a conversation operation. One constructor sets only code, and the other
 * sets only status and the check fields, so the remaining fields keep their Java defaults.
 */
package com.bytedance.ttgame.module.im.api.model;

/**
 * Result of a conversation operation: code 0 on success, else an IMErrorCode value.
 */
public class ConversationOpResult {
    public int code;
    public int status;
    public long checkCode;
    public String checkMessage;
    public String extraInfo;
    public String logId;

    public ConversationOpResult(int code) {
        this.code = code;
    }

    /**
     * Leaves code at 0, which the class comment reads as success.
     */
    public ConversationOpResult(int status, long checkCode, String checkMessage, String extraInfo) {
        this.status = status;
        this.checkCode = checkCode;
        this.checkMessage = checkMessage;
        this.extraInfo = extraInfo;
    }
}
