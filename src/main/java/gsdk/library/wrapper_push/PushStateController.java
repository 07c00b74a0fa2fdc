/*
 * Controls push state: it sets a level and reports whether push is active, whether it is ready,
 * and an optional counter.
 */
package gsdk.library.wrapper_push;

import androidx.annotation.Nullable;

public interface PushStateController{
    void setLevel(int level);

    boolean isActive();

    /**
     * 推送是否准备好
     */
    boolean isReady();

    @Nullable
    PushCounter getCounter();

}
