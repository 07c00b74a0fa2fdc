package com.facebook.appevents;

import android.app.Application;

/**
 * Stand-in for the Facebook SDK's app-event logger (the SDK is not used here): records that the
 * application was activated for app events.
 */
public final class AppEventsLogger {
    private static volatile Application activated;

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        // Only keeps the application in this stub; the SDK also starts automatic app-event
        // logging.
        activated = application;
    }
}
