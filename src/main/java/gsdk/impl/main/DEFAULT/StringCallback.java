/*
 * Single-method callback that delivers one string result.
 */
package gsdk.impl.main.DEFAULT;

/**
 * 字符串结果回调
 */
public interface StringCallback {
    /**
     * Called once a string result is ready.
     */
    void onResult(String result);
}
