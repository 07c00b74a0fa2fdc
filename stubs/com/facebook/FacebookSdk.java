package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's entry (the SDK is not used here): keeps the application context,
 * the automatic app-event switch and the data processing options (e.g. "LDU" with its country and
 * state) that the game sets.
 */
public final class FacebookSdk {
    private static volatile Context applicationContext;
    private static volatile boolean autoLogAppEventsEnabled = true;
    private static volatile String[] dataProcessingOptions = new String[0];
    private static volatile int dataProcessingCountry;
    private static volatile int dataProcessingState;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    public static Context getApplicationContext() {
        // Null before sdkInitialize in this stub; the Facebook SDK throws instead when it is not
        // initialized.
        return applicationContext;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }

    public static void setDataProcessingOptions(String[] options) {
        setDataProcessingOptions(options, 0, 0);
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options == null ? new String[0] : options.clone();
        dataProcessingCountry = country;
        dataProcessingState = state;
    }
}
