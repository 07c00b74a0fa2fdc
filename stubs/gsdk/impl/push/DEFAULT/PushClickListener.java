package gsdk.impl.push.DEFAULT;

import android.content.Context;

import org.json.JSONObject;

/**
 * Part of the replacement of the maker's push library (not served): the app opens a push that the
 * player clicked. pushType is where the push came from (PushRouter.FROM_*). The answer is added to the
 * click's log event; null adds nothing.
 */
public interface PushClickListener {
    JSONObject onPushClick(Context context, int pushType, PushMessage message);
}
