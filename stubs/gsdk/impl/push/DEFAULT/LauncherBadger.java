package gsdk.impl.push.DEFAULT;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Part of the replacement of the maker's push library (not served): sets the unread count on the icon
 * of the launchers that it supports. BadgeDispatcher picks the one for the device's launcher.
 */
public interface LauncherBadger {
    /** Shows badgeCount on the icon of componentName (the app's launch activity); 0 clears it. */
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws BadgeException;

    /** The launcher packages this badger works with. */
    List<String> getSupportLaunchers();
}
