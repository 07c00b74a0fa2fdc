package gsdk.impl.im.DEFAULT;

import com.bytedance.im.core.proto.Response;

/**
 * What came last over the long connection: the time and log id of the last packet.
 */
public class ChannelTracker {
    private static volatile long lastPacketTime;
    private static volatile String lastLogId;

    static void onPacket(Response packet) {
        lastPacketTime = System.currentTimeMillis();
        lastLogId = packet.log_id;
    }

    public static void reset() {
        lastPacketTime = 0L;
        lastLogId = null;
    }
}
