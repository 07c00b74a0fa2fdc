/*
 * A single completion callback with no result or error argument.
 */
package gsdk.library.wrapper_push;

/*
 * 推送相关回调
 */
public interface PushCallback{
    void onComplete();
}
