/*
 * Builds a single shared MessageHandler in the same lazy way as the other factory, but with stub
 * collaborators. The controller's connect and listener registration do nothing, and isConnected
 * always reports true. The app provider returns an immutable empty map and discards whatever
 * setApps receives.
 */
package gsdk.library.wrapper_net;

import android.content.Context;
import android.os.HandlerThread;

import com.bytedance.common.wschannel.app.IWsApp;

import java.util.Collections;
import java.util.Map;

/**
 * 网状化通道工厂
 */
public class WsChannelFactory {

    /**
     * 静态单例
     */
    private volatile static MessageHandler instance = null;

    /**
     * 禁止实例化
     */
    private WsChannelFactory() {

    }

    /**
     * 获取实例，首次调用时创建通道
     *
     * @param context 上下文
     */
    public static MessageHandler getInstance(Context context) {
        if (instance == null) {
            // Double-checked locking on MessageHandler.class, the same lock AltWsChannelFactory
            // uses, so only one channel is built here.
            synchronized (MessageHandler.class) {
                if (instance == null) {
                    // The first caller's context is the one kept.
                    instance = createChannel(context);
                }
            }
        }
        return instance;
    }

    /**
     * 创建WsChannel
     */
    private static MessageHandler createChannel(Context context) {
        // 创建一个线程，用于网状化通道
        HandlerThread handlerThread = new HandlerThread("wschannel");
        // 启动这个线程
        handlerThread.start();
        // WS 发送消息队列
        WsSendQueue wsSendQueue = new WsSendQueue();
        // WS 状态监控器
        WsConnectionMonitor wsNetMonitor = new WsConnectionMonitor(context, wsSendQueue);
        // WS 网络控制器,这里是空实现
        WsChannelControl control = new WsChannelControl() {
            @Override
            public void connect() {
            }

            @Override
            public void setStateListener(StateListener stateListener) {
            }

            @Override
            public boolean isConnected() {
                // Any code asking this controller sees a live connection, although no connection
                // is ever made.
                return true;
            }
        };

        MessageHandler messageHandler = new MessageHandler(context, handlerThread.getLooper(), new WsAppProvider() {
            @Override
            public Map<Integer, IWsApp> getApps() {
                // The returned map is immutable, so attempts to add to it throw
                // UnsupportedOperationException.
                return Collections.emptyMap();
            }

            @Override
            public void setApps(Map<Integer, IWsApp> apps) {
            }
        }, wsSendQueue, wsNetMonitor, control);

        // Set after construction because MessageHandler already takes the monitor as a constructor
        // argument.
        wsNetMonitor.setMessageHandler(messageHandler);

        return messageHandler;
    }
}
