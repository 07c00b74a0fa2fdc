package gsdk.library.wrapper_net;

import com.bytedance.common.wschannel.app.IWsApp;

import java.util.Map;

/**
 * App 提供者
 */
public interface WsAppProvider {

    /**
     * 获取全部 App 数据
     *
     * @return 返回 WsApp 集合
     */
    Map<Integer, IWsApp> getApps();

    /**
     * 设置 App 集合数据
     */
    void setApps(Map<Integer, IWsApp> apps);
}
