/*
 * Fans the Application's activity events out to registered callbacks, optionally queuing them
 * until SDK init finishes. init registers one inner Dispatcher, which wraps each event as a lambda
 * and passes it to handle. handle queues the event while holding; otherwise deliver runs it
 * against every callback. afterSdkInitialized turns holding off and drains the queue. The lock on
 * this guards holding and the queue, while the copy-on-write callback list is read without it.
 */
package com.bytedance.ttgame.main.internal.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.core.SdkConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * ILifecycleService: one ActivityLifecycleCallbacks of its own on the Application hands each event
 * to the callbacks registered here, in the order they were registered. Events that come while they
 * are held back (init with holdUntilSdkInitialized) are kept, and handed on in their order by
 * afterSdkInitialized.
 */
public class LifecycleService implements ILifecycleService {
    private static final String TAG = "gsdk_lifecycle";

    /**
     * Iteration in deliver works on a snapshot, so a callback registered during dispatch causes no
     * ConcurrentModificationException and misses the event in flight.
     */
    private final List<Application.ActivityLifecycleCallbacks> callbacks = new CopyOnWriteArrayList<>();
    /**
     * A plain list, only touched while holding the lock on this.
     */
    private final List<Event> held = new ArrayList<>();
    private Application application;
    /**
     * True only from an init with holdUntilSdkInitialized until afterSdkInitialized; guarded by
     * the lock on this.
     */
    private boolean holding;

    /** One activity event, kept while events are held back. */
    private interface Event {
        void dispatch(Application.ActivityLifecycleCallbacks callback);
    }

    @Override
    public synchronized void init(Context context, SdkConfig sdkConfig, boolean holdUntilSdkInitialized) {
        // A second init returns here, so only one Dispatcher is ever registered and the first
        // call's hold choice stands.
        if (application != null) {
            return;
        }
        // Throws ClassCastException if the application context is not an Application.
        application = (Application) context.getApplicationContext();
        holding = holdUntilSdkInitialized;
        application.registerActivityLifecycleCallbacks(new Dispatcher());
        Timber.tag(TAG).d("lifecycle service started, holding events: %s", holdUntilSdkInitialized);
    }

    @Override
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    @Override
    public void afterSdkInitialized() {
        List<Event> events;
        // Turning holding off and taking the queue in one locked block means no event can be
        // queued after the copy is made.
        synchronized (this) {
            holding = false;
            events = new ArrayList<>(held);
            held.clear();
        }
        // Delivery runs outside the lock; with nothing held, or on a second call, the list is
        // empty and nothing is sent.
        for (Event event : events) {
            deliver(event);
        }
    }

    private void handle(Event event) {
        // The check and the add share the lock with afterSdkInitialized, so an event is either
        // queued before the drain or delivered directly.
        synchronized (this) {
            if (holding) {
                held.add(event);
                return;
            }
        }
        deliver(event);
    }

    private void deliver(Event event) {
        // Each event reaches every callback in registration order; an exception from one
        // propagates, and the later callbacks miss that event.
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            event.dispatch(callback);
        }
    }

    private class Dispatcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The lambda captures the activity and bundle, so a held event keeps them until
            // delivery; for example, created, started and resumed are later delivered in that
            // order.
            handle(c -> c.onActivityCreated(activity, savedInstanceState));
        }

        @Override
        public void onActivityStarted(Activity activity) {
            handle(c -> c.onActivityStarted(activity));
        }

        @Override
        public void onActivityResumed(Activity activity) {
            handle(c -> c.onActivityResumed(activity));
        }

        @Override
        public void onActivityPaused(Activity activity) {
            handle(c -> c.onActivityPaused(activity));
        }

        @Override
        public void onActivityStopped(Activity activity) {
            handle(c -> c.onActivityStopped(activity));
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            handle(c -> c.onActivitySaveInstanceState(activity, outState));
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            handle(c -> c.onActivityDestroyed(activity));
        }
    }
}
