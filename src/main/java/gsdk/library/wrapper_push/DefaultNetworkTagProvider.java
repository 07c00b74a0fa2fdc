/*
 * Implements the network tag provider by forwarding the enable flag and launch type to the network
 * tag manager singleton. The launch type is checked against the known constants before it is
 * returned, and the default type and extras are fixed values.
 */
package gsdk.library.wrapper_push;

import java.util.Map;

public class DefaultNetworkTagProvider implements NetworkTagProvider{

    @Override
    public boolean isEnabled(){
        return NetworkTagManager.getInstance().isEnabled();
    }

    @Override
    public int getLaunchType(){
        int type=NetworkTagManager.getInstance().getLaunchType();
        switch (type) {
            case LaunchType.TYPE_UNKNOWN:
            case LaunchType.TYPE_INVALID:
            case LaunchType.TYPE_NORMAL:
            case LaunchType.TYPE_FIRST:
            case LaunchType.TYPE_SECOND:
                return type;
            default:
                // Any value outside the five LaunchType constants, for example 3, fails fast here
                // instead of being passed on to callers.
                throw new IllegalStateException("BDNetworkTagManager#updateLaunchType should be called while launch type changed");
        }
    }

    @Override
    public int getDefaultType(){
        // Fixed value; the manager is not consulted.
        return 1;
    }

    @Override
    public Map<String, Object> getExtras(){
        return null;
    }
}
