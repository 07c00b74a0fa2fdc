/*
 * Holds no fetch code: a class that cannot be instantiated, nesting only the callback that
 * receives each fetch's result.
 */
package gsdk.library.wrapper_account;

/** The fetching of the captcha settings; SettingsCallback hears each fetch's HTTP code, message and time taken. */
public final class SettingsFetcher {
    private SettingsFetcher() {
    }

    public interface SettingsCallback {
        void onResponse(int code, String msg, long fetchTime);
    }
}
