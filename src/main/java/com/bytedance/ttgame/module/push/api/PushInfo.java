package com.bytedance.ttgame.module.push.api;

/**
 * What a push carries: handed to {@link IPushCallback#onReceivedPush(PushInfo)} and stored with
 * a local push. The code present reads none of its fields yet, so it has none.
 */
public class PushInfo {
}
