/*
 * Declares the lifecycle fan-out: init once with the app context, register callbacks, and call
 * afterSdkInitialized to release held events.
 */
package com.bytedance.ttgame.main.internal.lifecycle;

import android.app.Application;
import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * Hands the app's activity lifecycle to the SDK's callbacks. init hooks it into the Application;
 * the callbacks registered here are told of every activity event from then on.
 */
public interface ILifecycleService extends IModuleApi {

    /**
     * Starts following the activities of the app that context belongs to. With
     * holdUntilSdkInitialized the events are kept back until afterSdkInitialized and then handed on
     * in order; without it they are handed on as they come.
     */
    void init(Context context, SdkConfig sdkConfig, boolean holdUntilSdkInitialized);

    /**
     * In LifecycleService, a callback added while events are held also receives those held events,
     * since they are delivered at afterSdkInitialized.
     */
    void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks);

    /** Called once the SDK's init has run; events kept back until now are handed on. */
    void afterSdkInitialized();
}
