/*
 * Callback for changes in the IM connection; connected gives the new state.
 */
package gsdk.impl.im.DEFAULT;

/**
 * Told when the IM client's connection to its server changes.
 */
public interface ConnectionCallback {
    void onConnectionChanged(boolean connected);
}
