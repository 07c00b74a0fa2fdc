package com.bytedance.ttgame.rocketapi;

import android.app.Application;
import android.content.Context;

import com.bytedance.ttgame.rocketapi.callback.InitCallback;

/**
 * An Application that prepares the SDK as soon as it has a base context. SDK init itself is left
 * to {@link #initSdk(InitCallback)}, which the game's application calls (or overrides) from its
 * own onCreate; this class does not call it, so init runs once.
 */
public class RocketApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // initAfterAttachBaseContext must run before init.
        Rocket.getInstance().initAfterAttachBaseContext(this);
    }

    public void initSdk(InitCallback initCallback) {
        Rocket.getInstance().init(this, initCallback);
    }
}
