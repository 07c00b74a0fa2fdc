/*
 * Static holder of the codec in use, which starts as a ProtobufChannelCodec.
 */
package gsdk.library.wrapper_net;

/**
 * 编解码器持有者
 */
public class CodecHolder {

    private static WsChannelCodec defaultCodec = new ProtobufChannelCodec();

    private static WsChannelCodec codec = defaultCodec;

    public static WsChannelCodec getCodec() {
        return codec;
    }

    public static void setCodec(WsChannelCodec wsChannelCodec) {
        // Null is ignored, so getCodec never returns null.
        if (wsChannelCodec == null) {
            return;
        }
        codec = wsChannelCodec;
    }
}
