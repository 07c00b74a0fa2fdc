package com.bytedance.gameprotect;

/**
 * Stand-in for the game-protect library's configuration, which is not served here: the game's app
 * id, the SDK's product flavor ("i18n" or "cn"), its server region, whether it runs in the sandbox,
 * and whether the library's own network channel carries the SDK's protect requests.
 */
public class UserConfig {
    public String appId;
    public String productFlavor;
    public String region;
    public boolean isSandbox;
    public boolean usePacketChannel;
}
