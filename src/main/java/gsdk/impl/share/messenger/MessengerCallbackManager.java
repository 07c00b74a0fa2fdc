/*
 * Holds one process-wide Facebook CallbackManager slot. MessengerShare stores its manager here
 * when constructed, MessengerShareHandler reads it to forward activity results, and MessengerShare
 * clears it once a share result has been delivered.
 */
package gsdk.impl.share.messenger;

import com.facebook.CallbackManager;

public class MessengerCallbackManager {
    private CallbackManager callbackManager;

    private MessengerCallbackManager(){

    }

    static class SingletonHolder{
        /**
         * Created on the first getInstance call, when the holder class is initialized.
         */
        private static MessengerCallbackManager instance = new MessengerCallbackManager();

        private SingletonHolder(){

        }
    }

    public static MessengerCallbackManager getInstance(){
        return SingletonHolder.instance;
    }

    public void setCallbackManager(CallbackManager callbackManager){
        this.callbackManager = callbackManager;
    }

    public CallbackManager getCallbackManager(){
        return this.callbackManager;
    }

    public void clearCallbackManager(){
        // After clearing, getCallbackManager returns null and forwarded activity results are
        // dropped until another MessengerShare stores a manager.
        this.callbackManager = null;
    }
}
