/*
 * Plain holder filled by the game. Fields it leaves alone keep the defaults set here: 20 for both
 * message counts, and false or 0 for the rest.
 */
package com.bytedance.ttgame.module.im.api.bridge.model;

/**
 * The game's IM settings, as the bridge's configIM passes them.
 */
public class GMIMConfig {
    public String roleID;
    public long serverID;
    public boolean isNeedShark;
    public int initialMessageCount = 20;
    public int messageCountPerPage = 20;
    public boolean filterEmptyConversation;
    public boolean filterDissolvedGroup;
    public boolean filterSelfRemovedGroup;
    public long broadCastThrottleDelay;
    public long broadCastPollingInterval;
    public long broadCastPollingIntervalWhenWSDisconnected;
    public long broadCastPollingLimit;
    public int voiceUploadMode;
}
