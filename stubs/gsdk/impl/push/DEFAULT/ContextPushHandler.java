package gsdk.impl.push.DEFAULT;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the replacement of the maker's push library (not served): the library's cache storage, kept in
 * the app's SharedPreferences file {@value #FILE_NAME}: the ids of the last {@value #MAX_IDS} messages
 * handled, so that a message that arrives twice (from the push server and from FCM) is handled once.
 */
public class ContextPushHandler {
    static final String FILE_NAME = "push_message_cache";
    static final int MAX_IDS = 100;
    private static final String KEY_IDS = "handled_ids";

    private final SharedPreferences prefs;

    public ContextPushHandler(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Records the message id; false when it was handled before. */
    synchronized boolean markHandled(long id) {
        String stored = prefs.getString(KEY_IDS, "");
        List<String> ids = new ArrayList<>(stored.isEmpty() ? List.of() : Arrays.asList(stored.split(",")));
        String key = String.valueOf(id);
        if (ids.contains(key)) {
            return false;
        }
        ids.add(key);
        while (ids.size() > MAX_IDS) {
            ids.remove(0);
        }
        prefs.edit().putString(KEY_IDS, String.join(",", ids)).apply();
        return true;
    }
}
