/*
 * Converts between WsChannelMsg objects and protobuf Frame bytes using the Wire library. decode
 * parses bytes into a Frame and copies each field into a new WsChannelMsg, substituting defaults
 * for absent fields. encode builds a Frame from the message's fields and serializes it.
 */
package gsdk.library.wrapper_net;

import com.bytedance.common.wschannel.model.Frame;
import com.bytedance.common.wschannel.model.WsChannelMsg;
import com.bytedance.common.wschannel.model.WsChannelMsg.MsgHeader;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okio.ByteString;

/**
 * protobuf编解码
 */
class ProtobufChannelCodec implements WsChannelCodec {

    @Override
    public WsChannelMsg decode(byte[] byteArray) throws IOException {
        // Malformed input makes the adapter throw IOException, which propagates to the caller.
        Frame frame = Frame.ADAPTER.decode(byteArray);
        // Wire.get returns the second argument when the field is absent, so a frame without these
        // fields still yields defaults rather than nulls.
        long seqId = Wire.get(frame.seqid, Frame.DEFAULT_SEQID);
        long logId = Wire.get(frame.logid, Frame.DEFAULT_LOGID);
        int service = Wire.get(frame.service, Frame.DEFAULT_SERVICE);
        int method = Wire.get(frame.method, Frame.DEFAULT_METHOD);
        List<Frame.b> headers =
                Wire.get(frame.headers, Collections.<Frame.b>emptyList());
        // A missing encoding or type becomes an empty string.
        String payloadEncoding = Wire.get(frame.payload_encoding, "");
        String payloadType = Wire.get(frame.payload_type, "");
        byte[] payload = Wire.get(frame.payload, Frame.DEFAULT_PAYLOAD).toByteArray();

        WsChannelMsg wrappedMessage = new WsChannelMsg();
        wrappedMessage.setLogId(logId);
        wrappedMessage.setSeqId(seqId);
        wrappedMessage.setService(service);
        wrappedMessage.setMethod(method);
        // headers falls back to an empty list, so a frame with no headers still gets an empty
        // header list set on the message.
        if (headers != null && headers.size() >= 0) {
            List<MsgHeader> msgHeaders = new ArrayList<>();
            for (Frame.b one : headers) {
                MsgHeader msgHeader = new MsgHeader();
                msgHeader.setKey(Wire.get(one.d, ""));
                msgHeader.setValue(Wire.get(one.e, ""));
                msgHeaders.add(msgHeader);
            }
            wrappedMessage.setMsgHeaders(msgHeaders);
        }
        wrappedMessage.setPayloadEncoding(payloadEncoding);
        wrappedMessage.setPayloadType(payloadType);
        wrappedMessage.setPayload(payload);
        return wrappedMessage;
    }

    @Override
    public byte[] encode(WsChannelMsg wrappedMessage) {
        if (wrappedMessage == null) {
            return null;
        }

        // A null payload is encoded as an empty byte string.
        ByteString payload = ByteString.EMPTY;
        if (wrappedMessage.getPayload() != null) {
            payload = ByteString.of(wrappedMessage.getPayload());
        }

        Frame.a_2 builder = new Frame.a_2()
                .b(wrappedMessage.getLogId())
                .a(wrappedMessage.getSeqId())
                .a(wrappedMessage.getService())
                .a(wrappedMessage.getPayloadEncoding())
                .b(wrappedMessage.getPayloadType())
                .a(payload)
                .b(wrappedMessage.getMethod());

        List<MsgHeader> msgHeaders = wrappedMessage.getMsgHeaders();
        List<Frame.b> headers = new ArrayList<>();
        // Each MsgHeader's key and value become one header entry, in list order.
        if (msgHeaders != null) {
            for (MsgHeader msgHeader : msgHeaders) {
                Frame.b header = new Frame.b.a_2()
                        .a(msgHeader.getKey())
                        .b(msgHeader.getValue())
                        .a();

                headers.add(header);
            }
        }
        // The header list is attached only when it is non-empty, so a message without headers
        // leaves that field unset in the encoded frame.
        if (!headers.isEmpty()) {
            builder.a(headers);
        }

        return Frame.ADAPTER.encode(builder.a());
    }
}
