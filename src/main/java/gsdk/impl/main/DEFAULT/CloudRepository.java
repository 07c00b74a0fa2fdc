/*
 * Loads the cloud configuration through a NetworkBoundResource. It reads the stored row from dao,
 * fetches only when a device id exists, calls CloudApi with the channel op, and saves the response
 * data back to dao. The cached field carries the row seen in shouldFetch to insertNewData. There
 * the policy and protocol URLs are compared, and a change sets the updateProtocolTag preference. A
 * saved fetch and a failed fetch are both reported as a login_initialization event with an error
 * code and message.
 */
package gsdk.impl.main.DEFAULT;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.cloud.CloudApi;
import com.bytedance.ttgame.module.cloud.RequestCloudResponse;
import com.bytedance.ttgame.module.database.api.RequestCloudDao;
import com.bytedance.ttgame.module.database.api.RequestCloudData;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import gsdk.library.wrapper_applog.AppLogWrapper;
import timber.log.Timber;

class CloudRepository implements CloudDataSource {
    private static final String TAG = "CloudRepository";
    /**
     * Row last passed to shouldFetch, read by insertNewData for the URL comparison. It is reset to
     * null after a save or a failed fetch.
     */
    private RequestCloudData cached;
    private final RequestCloudDao dao;

    public CloudRepository(RequestCloudDao dao) {
        this.dao = dao;
        // One retrofit instance per repository, bound to GSDK_SERVER_URL; createCall builds
        // CloudApi from it on every load.
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).
                createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
    }

    private final IRetrofit retrofit;


    @Override
    public LiveData<Resource<RequestCloudData>> loadCloudData() {
        // Each call builds a new NetworkBoundResource, so every refresh repeats the database read
        // and the fetch decision.
        return new NetworkBoundResource<RequestCloudData, RequestCloudResponse>(
                SchedulerService.getInstance().getExecutor(0),
                SchedulerService.getInstance().getExecutor(3)) {

            @Override
            protected void onFetchFailed(RequestCloudResponse response) {
                // Clears cached so no later comparison uses this attempt's row. A null response is
                // not logged at all.
                cached = null;
                if (response != null) {
                    logLoginInitialization(String.valueOf(response.code), response.message);
                }

            }

            @Override
            protected void saveCallResult(@NonNull RequestCloudResponse item) {
                insertNewData(item.data);
            }

            @Override
            protected boolean shouldFetch(@Nullable RequestCloudData data) {
                cached = data;
                // Returns false for an empty or null device id, so no network call is made without
                // one.
                return !TextUtils.isEmpty(AppLogWrapper.getDeviceId());
            }

            protected void insertNewData(RequestCloudData requestCloudData) {
                // A response without data stores nothing and logs nothing, and cached stays set.
                if (requestCloudData == null)
                    return;
                markProtocolUpdated(requestCloudData, cached);
                // 因为需要比较新数据和旧的url，设置完updateProtocolTag之后，清除缓存cached
                cached = null;
                // Passing null for both values logs error_code "0" and an empty error_msg, which
                // marks the save as a success.
                logLoginInitialization(null, null);
                // Fixing id at 1 makes every saved config use the same row id.
                requestCloudData.id = 1;
                // Insert errors are logged and swallowed, so the resource sees no failure.
                try {
                    dao.insert(requestCloudData);
                } catch (Exception e) {
                    Timber.tag("CloudRepository").e(e);
                    e.printStackTrace();
                }
            }

            @NonNull
            @Override
            protected LiveData<RequestCloudData> loadFromDb() {
                // Fallback that never receives a value. It is returned when dao.getLast throws, so
                // the resource still gets a non-null LiveData.
                LiveData<RequestCloudData> ret = new MutableLiveData<>();
                try {
                    ret = dao.getLast();
                } catch (Exception e) {
                    Timber.tag("CloudRepository").e(e);
                    e.printStackTrace();
                }
                return ret;
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<RequestCloudResponse>> createCall() {
                CloudApi api = retrofit.create(CloudApi.class);
                Map<String, String> params = new HashMap<>();
                // The only query parameter sent is channel_id, taken from the sdk config's channel
                // op.
                params.put("channel_id",
                        ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp());
                return api.requestCloud(params);
            }
        }.asLiveData();
    }


    private void markProtocolUpdated(RequestCloudData newData, RequestCloudData cachedData) {
        // With no stored row to compare against, as on a first fetch, the flag is left unchanged.
        if (cachedData == null) {
            return;
        }
        try {
            // Example: a policyUrl ".../12345678" and a protocolUrl with no 8-digit run give
            // "123456780". A new policyUrl carrying 87654321 gives "876543210", which differs, so
            // the flag is set.
            String newTag = extractNumericId(newData.policyUrl) + extractNumericId(newData.protocolUrl);
            String oldTag = extractNumericId(cachedData.policyUrl) + extractNumericId(cachedData.protocolUrl);
            if (!newTag.equals(oldTag)) {
                // This method only ever sets the flag to true, never back to false.
                SpUtil.setSharedPreferences("updateProtocolTag", true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
            }
        } catch (Exception e) {
            // A null URL makes Pattern.matcher throw NullPointerException. It lands here, is
            // logged as a warning, and the flag is not set.
            Timber.tag(TAG).w(e);
        }
    }

    private String extractNumericId(String url) {
        // Finds the first run of eight or more digits anywhere in the url, or returns "0" if there
        // is none. For example, "a/123/45678901/b" yields "45678901".
        Pattern pattern = Pattern.compile("[0-9]{8,}");
        Matcher matcher = pattern.matcher(url);
        return matcher.find() ? matcher.group() : "0";
    }

    private void logLoginInitialization(@Nullable String code, @Nullable String message) {
        JSONObject params = new JSONObject();
        try {
            // An empty or null code becomes "0", and an empty or null message becomes "".
            params.put("error_code", TextUtils.isEmpty(code) ? "0" : code);
            if (TextUtils.isEmpty(message)) {
                message = "";
            }
            params.put("error_msg", message);
            String loginId;
            loginId = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId();
            params.put("login_id", loginId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even when building params failed part-way, in which case it carries only the fields
        // added before the exception.
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("login_initialization", params);
    }

}
