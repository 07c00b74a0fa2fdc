package gsdk.impl.upgrade.DEFAULT;

import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;

import timber.log.Timber;

/**
 * One upgrade check for the upgrade service, made by UpgradeChecker (5 s timeouts, up to 5 retries after a
 * timeout). Its callback hears the check's outcome once: an upgrade, no upgrade, or an error after the last try.
 * The retries on the way are tracked, not passed on, so a check that succeeds after a retry is not also
 * reported as failed.
 */
public class UpgradeRequester {
    private static final String TAG = "gsdk_upgrade";

    private UpgradeCallback callback;

    public void setCallback(UpgradeCallback callback) {
        this.callback = callback;
    }

    /**
     * @param channelOp the channel the game runs in, sent as the check's app name (the global store build is
     *                  "bsdkintl", whose upgrades go through the store and carry no download URL)
     * @param appId     the game's app id, sent as the check's channel
     * @param appInfo   the installed game; its version is the one compared
     */
    public void request(String channelOp, String appId, AppInfoUtils.AppInfo appInfo) {
        final UpgradeCallback target = callback;
        Timber.tag(TAG).i("check upgrade, channel op %s, app %s, %s", channelOp, appId, appInfo);
        UpgradeChecker.getInstance().checkUpgrade(channelOp == null ? "" : channelOp, appId,
                appInfo.versionName, new UpgradeCallback() {
                    @Override
                    public void onUpgradeAvailable(UpgradeCheckResponse.Data data) {
                        if (target != null) {
                            target.onUpgradeAvailable(data);
                        }
                    }

                    @Override
                    public void onNoUpdate() {
                        if (target != null) {
                            target.onNoUpdate();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Timber.tag(TAG).w("check upgrade failed: %d %s", code, msg);
                        if (target != null) {
                            target.onError(code, msg);
                        }
                    }

                    @Override
                    public void onRetry(int code, String msg, int retryCount) {
                        Timber.tag(TAG).i("check upgrade, retry %d after %s", retryCount, msg);
                        UpgradeTracker.INSTANCE.trackRetry(retryCount, msg);
                    }
                });
    }
}
