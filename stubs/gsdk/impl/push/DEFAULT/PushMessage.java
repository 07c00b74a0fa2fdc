package gsdk.impl.push.DEFAULT;

import org.json.JSONObject;

/**
 * Part of the replacement of the maker's push library (not served): one message of the push server, as
 * the server (or FCM) delivers it: {"id", "title", "text", "open_url", "extra", "pass_through"}.
 */
public class PushMessage {
    /** The message's id on the push server. */
    public final long id;
    /** What the notification shows and opens, as JSON text: {"id", "title", "text", "open_url"}. */
    public final String content;
    /** The game's own data sent with the message, or null. */
    public final String extraInfo;
    /** The message as it was delivered. */
    public final JSONObject data;
    /** A pass-through message is data for the app and is never shown. */
    public final boolean passThrough;

    PushMessage(JSONObject message) {
        id = message.optLong("id");
        JSONObject shown = new JSONObject();
        try {
            shown.put("id", message.optString("id"));
            shown.put("title", message.optString("title"));
            shown.put("text", message.optString("text"));
            shown.put("open_url", message.optString("open_url"));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        content = shown.toString();
        String extra = message.optString("extra", null);
        extraInfo = extra == null || extra.isEmpty() ? null : extra;
        data = message;
        String pass = message.optString("pass_through");
        passThrough = "1".equals(pass) || "true".equals(pass);
    }

    String title() {
        return data.optString("title");
    }

    String text() {
        return data.optString("text");
    }

    @Override
    public String toString() {
        return "PushMessage{id=" + id + ", content=" + content + ", extraInfo=" + extraInfo + ", passThrough="
                + passThrough + "}";
    }
}
