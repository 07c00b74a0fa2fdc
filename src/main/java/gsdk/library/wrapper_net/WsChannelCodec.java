package gsdk.library.wrapper_net;

import com.bytedance.common.wschannel.model.WsChannelMsg;

import java.io.IOException;

/**
 * 编解码接口封装
 */
public interface WsChannelCodec {
    /**
     * 解包
     *
     * @param byteArray frame
     * @return message
     * @throws IOException 异常
     */
    WsChannelMsg decode(byte[] byteArray) throws IOException;

    /**
     * 打包
     *
     * @param wrappedMessage message
     * @return frame
     */
    byte[] encode(WsChannelMsg wrappedMessage);
}
