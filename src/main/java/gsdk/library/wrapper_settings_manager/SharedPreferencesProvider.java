/*
 * A single hook that lets the host choose the SharedPreferences for a given name, mode and
 * multi-process flag.
 */
package gsdk.library.wrapper_settings_manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gives the settings library the SharedPreferences it keeps the settings in. A null answer makes
 * the library use the context's own SharedPreferences of the name.
 */
public interface SharedPreferencesProvider {
    SharedPreferences getSharedPreferences(Context context, String name, int mode, boolean multiProcess);
}
