/*
 * Outcome of a message operation. It carries the message id, result and status codes, a check code
 * and message, extra info and a log id. It also holds a media-upload error flag that defaults to
 * false and a block-list status.
 */
package com.bytedance.ttgame.module.im.api.model;

public class MsgOpResult {

    public String messageIdentifier;
    public int resultCode;
    public String extraInfo;
    public String logId;
    public int status;
    public long checkCode;
    public String checkMessage;
    public boolean isMediaUploadError = false;
    public int blockListStatus;
    public MsgOpResult() { }

    public MsgOpResult(int resultCode, int status, long checkCode, String checkMessage, String extraInfo) { 
        this.resultCode = resultCode;
        this.status = status;
        this.checkCode = checkCode;
        this.checkMessage = checkMessage;
        this.extraInfo = extraInfo;
    }
    /**
     * Sets status to 0 and reuses checkMessage as extraInfo, e.g. (5, 7, "x") yields resultCode 5,
     * checkCode 7, and "x" in both checkMessage and extraInfo.
     */
    public MsgOpResult(int resultCode, long checkCode, String checkMessage) {
        this(resultCode, 0, checkCode, checkMessage, checkMessage);
    }
}
