package gsdk.impl.push.DEFAULT;

import android.content.Context;
import android.content.Intent;

import gsdk.library.wrapper_push.AppInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * Part of the replacement of the maker's push library (not served): the app's handler of the unread
 * count (the launcher's red badge), given to PushOptions.withUnreadMessageCallback. The library
 * attaches and inits it with the library, and calls onAppInfo when the app has been in the background
 * for RedBadgeSetting's waiting time: then the unread count is to be fetched and shown.
 */
public interface UnreadMessageCallback {
    void onAttach(Context context);

    void onInit();

    /** A badge intent (e.g. from another process's badge service). */
    void onIntent(Intent intent);

    /** Badge data the server sent with a message. */
    void onJsonData(Context context, JSONObject jsonObject);

    /** The time to fetch and show the unread count of this app. */
    void onAppInfo(Context context, AppInfo appInfo);

    void setListener(Listener listener);

    void onExtraParams(Context context, Map<String, String> extraParams);

    /** Told by the handler of what it did; the library sets none. */
    interface Listener {
    }
}
