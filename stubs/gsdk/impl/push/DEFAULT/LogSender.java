package gsdk.impl.push.DEFAULT;

import android.content.Context;

import org.json.JSONObject;

/**
 * Part of the replacement of the maker's push library (not served): where the library's log events go
 * (the app's event log).
 */
public interface LogSender {
    void sendLog(String tag, JSONObject jsonData);

    void sendEvent(Context context, String category, String tag, String label, long value, long extValue,
            JSONObject extJson);
}
