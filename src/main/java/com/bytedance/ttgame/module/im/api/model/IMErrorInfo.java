/*
 * Plain holder for an IM error: result code, status, a check code with its message, extra info and
 * a log id, all public and printed together by toString.
 */
package com.bytedance.ttgame.module.im.api.model;

public class IMErrorInfo {
    public int code;
    public int status;
    public String extraInfo;
    public long checkCode;
    public String checkMsg;
    public String logId;

    @Override
    public String toString() {
        return "IMErrorInfo{" +
                "code=" + code +
                ", status=" + status +
                ", extraInfo=" + extraInfo +
                ", checkCode=" + checkCode +
                ", checkMsg=" + checkMsg +
                ", logId=" + logId +
                '}';
    }
}
