/*
 * One immutable frame for the long connection. WsRequestSender builds every IM frame with service
 * 5, method 1, "pb" as both payload type and encoding, and priority 0. seqId is the one stored in
 * the pending request map, so an answer with that sequence id is routed back to the waiting
 * request. The payload array and headers map are kept as passed in.
 */
package gsdk.impl.im.DEFAULT;

import java.util.Map;

/**
 * One frame to send over the long connection: service and method of the channel, the payload
 * (an encoded Request) with its type and encoding, the command and sequence id.
 */
public class WsMessage {
    private final long service;
    private final int method;
    private final String payloadType;
    private final byte[] payload;
    private final String payloadEncoding;
    private final short priority;
    private final long seqId;
    private final int cmd;
    private final Map<String, String> headers;

    public WsMessage(long service, int method, String payloadType, byte[] payload, String payloadEncoding,
                     short priority, long seqId, int cmd, Map<String, String> headers) {
        this.service = service;
        this.method = method;
        this.payloadType = payloadType;
        this.payload = payload;
        this.payloadEncoding = payloadEncoding;
        this.priority = priority;
        this.seqId = seqId;
        this.cmd = cmd;
        this.headers = headers;
    }

    public long getService() {
        return service;
    }

    public int getMethod() {
        return method;
    }

    public String getPayloadType() {
        return payloadType;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getPayloadEncoding() {
        return payloadEncoding;
    }

    public short getPriority() {
        return priority;
    }

    public long getSeqId() {
        return seqId;
    }

    public int getCmd() {
        return cmd;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
