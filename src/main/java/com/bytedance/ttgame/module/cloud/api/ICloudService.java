/*
 * Service over the login UI's cloud config. loadCloudInfo fetches it from the server, while
 * fetchValue, isHideLoginWay and the URL getters read whichever copy is current, so calls made
 * before a fetch completes see the defaults or the stored copy. The history-account flag is a
 * separate value that the caller sets and reads back.
 */
package com.bytedance.ttgame.module.cloud.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData;

/**
 * The cloud config of the login UI: what the SDK server says about the login ways, the visitor and
 * bind rules, the emulator pass and the agreement pages of this app. Until it has been fetched the
 * defaults (and the last fetched copy) hold.
 */
public interface ICloudService extends IModuleApi {
    void init();

    /** The value of one config key ("login_list", "gate_type", ...); "0" for an unknown key. */
    Object fetchValue(String key);

    /** Whether a fetched config is held. */
    boolean isRequestSuccess();

    /** Fetches the config from the server. */
    void loadCloudInfo();

    /** Fetches the agreement pages from the server; the last known ones when that fails. */
    void loadCloudInfo(ICloudServiceCallback<ProtocolAddressData> callback);

    void setHasByteHistoryAccount(boolean has);

    boolean getHasByteHistoryAccount();

    String userProtocolUrl();

    String privatePolicyUrl();

    boolean isHideLoginWay(int type);
}
