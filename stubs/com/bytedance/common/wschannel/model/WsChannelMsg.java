package com.bytedance.common.wschannel.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the long-connection library's message, which is not served: one frame of a channel
 * (service, method, headers, payload with its type and encoding). The builder keeps the library's
 * short names: WsChannelMsg.a_2.a(channelId).a(service).b(method).c(payloadType).a(payload)
 * .a(payloadEncoding).b(priority).b(seqId).a(key, value).a().
 */
public class WsChannelMsg {
    private int channelId;
    private long logId;
    private long seqId;
    private int service;
    private int method;
    private List<MsgHeader> msgHeaders = new ArrayList<>();
    private String payloadEncoding;
    private String payloadType;
    private byte[] payload;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public long getLogId() {
        return logId;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public int getService() {
        return service;
    }

    public void setService(int service) {
        this.service = service;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public List<MsgHeader> getMsgHeaders() {
        return msgHeaders;
    }

    public void setMsgHeaders(List<MsgHeader> msgHeaders) {
        this.msgHeaders = msgHeaders;
    }

    public String getPayloadEncoding() {
        return payloadEncoding;
    }

    public void setPayloadEncoding(String payloadEncoding) {
        this.payloadEncoding = payloadEncoding;
    }

    public String getPayloadType() {
        return payloadType;
    }

    public void setPayloadType(String payloadType) {
        this.payloadType = payloadType;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public static class MsgHeader {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * The builder, with the library's short names.
     */
    public static class a_2 {
        private final WsChannelMsg msg = new WsChannelMsg();

        public static a_2 a(int channelId) {
            a_2 builder = new a_2();
            builder.msg.channelId = channelId;
            return builder;
        }

        /** The service. */
        public a_2 a(long service) {
            msg.service = (int) service;
            return this;
        }

        /** The method. */
        public a_2 b(int method) {
            msg.method = method;
            return this;
        }

        /** The priority of the frame; frames are sent in order, so it is not kept. */
        public a_2 b(short priority) {
            return this;
        }

        /** The sequence id. */
        public a_2 b(long seqId) {
            msg.seqId = seqId;
            return this;
        }

        /** The payload type. */
        public a_2 c(String payloadType) {
            msg.payloadType = payloadType;
            return this;
        }

        /** The payload. */
        public a_2 a(byte[] payload) {
            msg.payload = payload;
            return this;
        }

        /** The payload encoding. */
        public a_2 a(String payloadEncoding) {
            msg.payloadEncoding = payloadEncoding;
            return this;
        }

        /** A header; a later one with the same key replaces it. */
        public a_2 a(String key, String value) {
            msg.msgHeaders.removeIf(h -> h.key.equals(key));
            MsgHeader header = new MsgHeader();
            header.key = key;
            header.value = value;
            msg.msgHeaders.add(header);
            return this;
        }

        /** Builds the message. */
        public WsChannelMsg a() {
            return msg;
        }
    }
}
