/*
 * Subclasses take calls by method name and answer each one through its IResultCallback, while
 * sendMessage only logs.
 */
package com.bytedance.ttgame.sdk.module.bridge;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

import timber.log.Timber;

/**
 * A bridge that a script host (React Native) calls by method name, registered under getName. The
 * script host is not part of this build, so the events the bridge sends are written to the log.
 */
public abstract class ICommonBridgeInterface {

    /**
     * Each call is answered through callback, with onSuccess or onFailed.
     */
    public abstract void onBridgeCalled(String method, HashMap data, IResultCallback callback);

    public abstract String getName();

    public abstract boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void sendMessage(String event, HashMap data) {
        // The line carries the bridge's own name from getName, under the tag CommonBridge.
        Timber.tag("CommonBridge").d(getName() + " event " + event + " " + data);
    }
}
