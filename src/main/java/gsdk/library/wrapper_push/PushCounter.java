/*
 * Exposes a single integer count, as returned by the state controller.
 */
package gsdk.library.wrapper_push;

public interface PushCounter{
    int getCount();
}
