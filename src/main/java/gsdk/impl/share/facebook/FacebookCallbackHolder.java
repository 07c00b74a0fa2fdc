/*
 * Process-wide holder for one Facebook CallbackManager: a share channel stores its manager when
 * constructed and clears it after reporting a result, and the result handler reads it to forward
 * activity results.
 */
package gsdk.impl.share.facebook;

import com.facebook.CallbackManager;

public class FacebookCallbackHolder {

    private FacebookCallbackHolder() {};

    public static FacebookCallbackHolder getInstance() {
        return FacebookCallbackHolder.InstanceHolder.instance;
    }

    /**
     * Lazy holder idiom: the instance is created once, through class initialization, on the first
     * getInstance call.
     */
    static class InstanceHolder {
        private static FacebookCallbackHolder instance = new FacebookCallbackHolder();
    }

    private CallbackManager callbackManager;
    public void setCallbackManager(CallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public void clearCallbackManager(){
        this.callbackManager = null;
    }


}
