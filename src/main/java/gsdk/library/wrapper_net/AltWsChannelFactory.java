/*
 * Lazily builds one shared MessageHandler for the process on the first getInstance call.
 * createChannel starts a background HandlerThread named "wschannel" and creates a send queue. It
 * builds a connection monitor that shares that queue, a WsMessageHandler whose CallbackHandler
 * runs on the thread's looper, and an SpAppStore, then hands all of them to MessageHandler. The
 * monitor gets the handler last, because the handler needs the monitor when it is constructed.
 */
package gsdk.library.wrapper_net;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;

import gsdk.library.wrapper_utility.CallbackHandler;

/**
 * 网状化通道工厂
 */
public class AltWsChannelFactory {

    /**
     * 静态单例
     */
    private volatile static MessageHandler instance = null;

    /**
     * 禁止实例化
     */
    private AltWsChannelFactory() {

    }

    /**
     * 获取实例
     * @param context 上下文
     */
    public static MessageHandler getInstance(Context context) {
        // The outer check avoids taking the lock once the instance exists, and the inner check
        // stops two racing threads from both building a channel; the lock is MessageHandler.class,
        // which WsChannelFactory also uses.
        if (instance == null) {
            synchronized (MessageHandler.class) {
                if (instance == null) {
                    // Only the first caller's context is used; contexts passed on later calls are
                    // ignored.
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
        // WS 网络控制器
        WsMessageHandler control = new WsMessageHandler(
                context,
                new CallbackHandler(handlerThread.getLooper(), new CallbackHandler.MessageListener() {
                    @Override
                    public void onMessage(Message msg) {

                    }
                })
        );
        // 创建 App 存储器
        SpAppStore appStore = new SpAppStore(context);

        // 创建一个分发处理对象
        MessageHandler messageHandler = new MessageHandler(context, handlerThread.getLooper(), appStore, wsSendQueue, wsNetMonitor, control);
        // 将分发处理对象交给状态监控器
        wsNetMonitor.setMessageHandler(messageHandler);

        return messageHandler;
    }
}
