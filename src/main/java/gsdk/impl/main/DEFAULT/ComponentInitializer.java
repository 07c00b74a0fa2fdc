/*
 * Turns the installed-app scanner's map into one comma-joined text and passes it with key 13 to
 * IlIlllIiI.a; the scanner must be ready before init runs.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.gameprotect.IlIlllIiI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The last step of the game-protect SDK's component set-up, once the installed-app scanner is
 * ready: the library is told the user-installed launcher apps (info key 13, package names
 * comma-separated, sorted).
 */
public final class ComponentInitializer {
    static final int KEY_INSTALLED_APPS = 13;

    private ComponentInitializer() {
    }

    public static void init(Context context) {
        // The true argument is passed through to InstalledAppScanner as it stands; only the map's
        // keys are used, copied into a new list because a key set cannot be sorted.
        List<String> packages = new ArrayList<>(InstalledAppScanner.getInstalledApps(true).keySet());
        // Sorting makes the joined text independent of the map's iteration order; an empty map
        // gives an empty string.
        Collections.sort(packages);
        IlIlllIiI.a(KEY_INSTALLED_APPS, TextUtils.join(",", packages));
    }
}
