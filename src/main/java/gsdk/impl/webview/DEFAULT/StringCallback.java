/*
 * Callback that receives a single string result through onResult.
 */
package gsdk.impl.webview.DEFAULT;

public interface StringCallback {
    void onResult(String string);
}
