/*
 * Initializes the Twitter SDK, using explicit consumer credentials when both values are non-empty
 * and the SDK's context-based defaults otherwise, then registers a TwitterAuthenticator under
 * TwitterAuthService.
 */
package gsdk.library.wrapper_account;

import android.content.Context;
import android.text.TextUtils;

import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

public class TwitterAuthProvider implements ServiceInitializer<TwitterAuthService> {
    private String consumerKey;
    private String consumerSecret;

    public TwitterAuthProvider() {
    }

    public TwitterAuthProvider(String str, String str2) {
        this.consumerKey = str;
        this.consumerSecret = str2;
    }

    @Override
    public void init(Context context) {
        AuthMonitor2.checkMonitorService();
        // If either value is empty or null, for example an empty secret, init takes the default
        // path even when the key is set.
        if (!TextUtils.isEmpty(this.consumerKey) && !TextUtils.isEmpty(this.consumerSecret)) {
            Twitter.initialize(new TwitterConfig.Builder(context).twitterAuthConfig(new TwitterAuthConfig(this.consumerKey, this.consumerSecret)).build());
        } else {
            Twitter.initialize(context);
        }
        ServiceManager2.registerService(TwitterAuthService.class, new TwitterAuthenticator());
    }
}
