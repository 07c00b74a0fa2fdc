/*
 * Sends an upgrade check request through a network API built once inside a lazily created
 * singleton and reports the outcome to an UpgradeCallback. Each checkUpgrade call replaces
 * pendingCall and enqueues it. The response handler resets the shared retry counter, then chooses
 * between error, upgrade available and no update. A timeout failure reissues the same request up
 * to five times, calling onRetry before each attempt, and then reports an error. Because the retry
 * counter lives in the singleton, overlapping checks share it.
 */
package gsdk.impl.upgrade.DEFAULT;

import android.text.TextUtils;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.module.upgrade.http.IUpgradeAPI;
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import gsdk.library.wrapper_net.RequestTimeouts;

import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public class UpgradeChecker {
    private IUpgradeAPI upgradeApi;
    private AtomicInteger retryCount = new AtomicInteger(0);
    private Call<UpgradeCheckResponse> pendingCall;
    private RequestTimeouts requestConfig = new RequestTimeouts();

    public static UpgradeChecker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    static class SingletonHolder {
        private static final UpgradeChecker INSTANCE = new UpgradeChecker();
    }

    /**
     * Runs once, on the first getInstance call, so the ModuleManager retrofit service must already
     * be resolvable by then.
     */
    private UpgradeChecker() {
        // 请求超时配置
        requestConfig.connectTimeout = 5000L;
        requestConfig.readTimeout = 5000L;
        requestConfig.writeTimeout = 5000L;

        upgradeApi = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(IUpgradeAPI.class);
    }

    /**
     * The appName, channel and clientVersion arguments are reused unchanged for every timeout
     * retry of this check.
     */
    public void checkUpgrade(String appName, String channel, String clientVersion, final UpgradeCallback callback) {
        pendingCall = upgradeApi.fetchUpgradeInfo(true, "gsdk/forceupdate/valid", appName, channel, clientVersion, requestConfig);
        pendingCall.enqueue(new Callback<UpgradeCheckResponse>() {
            @Override
            public void onResponse(Call<UpgradeCheckResponse> call, SsResponse<UpgradeCheckResponse> response) {
                // Any response, even an HTTP failure, ends a retry chain, so the counter restarts
                // at zero for the next check.
                retryCount.set(0);
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onError(response.code(), "");
                    return;
                }
                UpgradeCheckResponse upgradeResponse = response.body();
                if (upgradeResponse.code != 0) {
                    callback.onError(upgradeResponse.code, upgradeResponse.message);
                    return;
                }
                // An upgrade needs non-empty data.text and a non-empty data.url, except that
                // appName "bsdkintl" may have an empty url; any other successful body counts as no
                // update.
                if (upgradeResponse.data != null && !TextUtils.isEmpty(upgradeResponse.data.text) && (!TextUtils.isEmpty(upgradeResponse.data.url) || appName.equals("bsdkintl"))) {
                    callback.onUpgradeAvailable(upgradeResponse.data);
                } else {
                    callback.onNoUpdate();
                }
            }

            @Override
            public void onFailure(Call<UpgradeCheckResponse> call, Throwable t) {
                boolean timeout = !TextUtils.isEmpty(t.getMessage()) && t.getMessage().contains("ERR_TTNET_APP_TIMED_OUT");
                // getAndIncrement compares the old value, so counts 0 through 4 pass; onRetry then
                // sees 1 through 5, and the sixth consecutive timeout sees 5 and falls through to
                // onError.
                if ((t instanceof SocketTimeoutException || timeout) && retryCount.getAndIncrement() < 5) {
                    callback.onRetry(-1, t.toString(), retryCount.get());
                    // Re-enters checkUpgrade with the same arguments and callback, which replaces
                    // pendingCall with the new attempt.
                    checkUpgrade(appName, channel, clientVersion, callback);
                } else {
                    // Reset before reporting, so a later check starts with a full set of retries.
                    retryCount.set(0);
                    callback.onError(-1, t.toString());
                }
            }
        });
    }
}
