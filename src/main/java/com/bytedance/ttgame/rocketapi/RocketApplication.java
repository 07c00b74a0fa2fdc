/*
 * Links the Rocket singleton to the application lifecycle: onCreate prepares it with this
 * application, and the later initSdk call hands the same singleton this application and a
 * callback, so prepared state and init meet in one instance.
 */
package com.bytedance.ttgame.rocketapi;

import android.app.Application;

import com.bytedance.ttgame.rocketapi.callback.InitCallback;

/**
 * An Application that prepares the SDK once its base context is attached, at the start of
 * onCreate: during attachBaseContext the application context is not set yet (getApplicationContext
 * gives null), and the SDK's preparation needs it. SDK init itself is left to
 * {@link #initSdk(InitCallback)}, which the game's application calls (or overrides) from its own
 * onCreate after super.onCreate(); this class does not call it, so init runs once.
 */
public class RocketApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // initAfterAttachBaseContext must run before init.
        Rocket.getInstance().initAfterAttachBaseContext(this);
    }

    /**
     * Nothing here guards the order, so calling this before onCreate has run skips the preparation
     * that init relies on.
     */
    public void initSdk(InitCallback initCallback) {
        Rocket.getInstance().init(this, initCallback);
    }
}
