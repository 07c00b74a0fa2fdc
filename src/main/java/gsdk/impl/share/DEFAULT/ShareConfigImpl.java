/*
 * Entry point for share configuration. Each getter builds a new app-config or key-config object
 * around the same TTShareConfig, so both read the one stored config.
 */
package gsdk.impl.share.DEFAULT;

import com.bytedance.ttgame.module.share.api.depend.ITTShareAppConfig;
import com.bytedance.ttgame.module.share.api.depend.ITTShareConfig;
import com.bytedance.ttgame.module.share.api.depend.ITTShareKeyConfig;

/**
 * 分享配置项
 */
public class ShareConfigImpl implements ITTShareConfig {

    private TTShareConfig appInfo;

    public ShareConfigImpl(TTShareConfig appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public ITTShareAppConfig getAppConfig() {
        return new ShareAppConfigImpl(appInfo);
    }

    @Override
    public ITTShareKeyConfig getKeyConfig() {
        return new ShareKeyConfigImpl(appInfo);
    }
}
