/*
 * Receives the outcome of an upgrade check; a plain error is reported as a retry with count zero
 * unless an implementation overrides onError.
 */
package gsdk.impl.upgrade.DEFAULT;

import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;

public interface UpgradeCallback {
    void onUpgradeAvailable(UpgradeCheckResponse.Data data);

    void onNoUpdate();

    default void onError(int code, String msg) {
        onRetry(code, msg, 0);
    }

    void onRetry(int code, String msg, int retryCount);
}
