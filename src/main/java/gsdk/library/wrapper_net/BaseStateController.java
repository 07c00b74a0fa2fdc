package gsdk.library.wrapper_net;

import android.os.Handler;

/**
 * 基础状态控制器
 *
 * @param <T> The type of the state configuration.
 */
public abstract class BaseStateController<T extends Duplicable> implements ChannelStateListener {

    // 状态配置
    protected T config;

    /**
     * 实例化
     *
     * @param defaultPolicy 状态配置
     */
    public BaseStateController(T defaultPolicy) {
        // The policy is kept as given, not copied; subclasses read and change this same instance.
        this.config = defaultPolicy;
    }

    /**
     * 开始
     *
     * @param callback 状态回调接口
     * @param handler  Handler
     */
    public abstract void start(HeartbeatCallback callback, Handler handler);
}
