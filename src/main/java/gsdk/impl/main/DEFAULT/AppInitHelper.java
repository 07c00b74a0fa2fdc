/*
 * Passes the Application to DatabaseHolder.init and does nothing else, so it must run before
 * DaoFactory or anything else asks DatabaseHolder for the database.
 */
package gsdk.impl.main.DEFAULT;

import android.app.Application;

/**
 * The main module's set-up that needs the Application itself, run from
 * Channel.initAfterAttachBaseContext while the boot tasks start: the SDK's database gets the
 * application context before any module (a boot task, the database service) opens it.
 */
public class AppInitHelper {

    public static void init(Application application) {
        DatabaseHolder.init(application);
    }
}
