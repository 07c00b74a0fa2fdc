/*
 * Separates the short-lived current activity, needed to show anything on screen, from the
 * application, which outlives every activity.
 */
package com.bytedance.ttgame.framework.gbridge;

import android.app.Activity;
import android.app.Application;

/** What a bridge module may ask of the game's application: its current activity and the application itself. */
public interface IApplicationProvider {
    Activity getCurrentActivity();

    Application getApplication();
}
