package gsdk.library.wrapper_push;

/**
 * Part of the replacement of the maker's push library (not served): whether the push requests are tagged
 * with the app's launch type. Tagging is off unless a launch type is set.
 */
public class NetworkTagManager {
    private static final NetworkTagManager INSTANCE = new NetworkTagManager();

    private volatile int launchType = LaunchType.TYPE_UNKNOWN;

    public static NetworkTagManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return launchType != LaunchType.TYPE_UNKNOWN;
    }

    public int getLaunchType() {
        return launchType;
    }

    public void updateLaunchType(int type) {
        launchType = type;
    }
}
