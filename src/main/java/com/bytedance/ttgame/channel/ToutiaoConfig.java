package com.bytedance.ttgame.channel;

/**
 * The channel config as the account module keeps it (a Gson copy of IMainInternalService's
 * channelConfig). The channel adapters read their own parts ("account") from the JSON they are
 * given, so no field of it is read here.
 */
public class ToutiaoConfig {
}
