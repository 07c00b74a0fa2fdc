package gsdk.library.wrapper_push;

/**
 * Part of the replacement of the maker's push library (not served): one push token and the sender that
 * issued it (e.g. "fcm").
 */
public class PushDataItem {
    public final String sender;
    public final String token;

    public PushDataItem(String sender, String token) {
        this.sender = sender;
        this.token = token;
    }
}
