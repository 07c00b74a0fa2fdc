package com.ss.cgpa;

import android.util.Log;

/**
 * Stand-in for the game-protect profiler's data reporter, which is not served here: without the
 * profiler app on the device the SDK stops its reporting, which here only ends the reporter's
 * (empty) data flow.
 */
public class NativeDataHelp {
    private static volatile boolean reporting = true;

    public void stopReport() {
        if (reporting) {
            reporting = false;
            Log.d("cgpa", "profiler data report stopped");
        }
    }
}
