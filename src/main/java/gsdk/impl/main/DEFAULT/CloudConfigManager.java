/*
 * Keeps one process-wide cloud configuration record and answers the SDK's login, visitor,
 * agreement, binding and gating queries from it. The singleton's constructor registers for network
 * changes, builds a refresher over the database DAO, observes its result LiveData and then
 * installs locally built defaults. Each observed Resource may replace the record and updates
 * hasCloudData and refreshing, and these two flags gate refresh() and the network-available retry.
 * fetchProtocolAddress bypasses the refresher: it calls the cloud endpoint directly, falls back to
 * the last cached database row, and answers with agreement and privacy URLs whether or not the
 * request succeeds.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.cloud.CloudApi;
import com.bytedance.ttgame.module.cloud.RequestCloudResponse;
import com.bytedance.ttgame.module.cloud.api.ICloudServiceCallback;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.RequestCloudDao;
import com.bytedance.ttgame.module.database.api.RequestCloudData;
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.utils.NetworkChangeManager;
import com.bytedance.ttgame.sdk.module.utils.NetworkChangeReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * CloudConfigManager
 *
 * <p>Holds the cloud configuration and refreshes it when the network becomes available.
 *
 */
public class CloudConfigManager implements NetworkChangeReceiver.INetworkAvailable {

    // Login way constants / 登录方式常量
    static final int LOGIN_WAY_3 = 3;
    static final int LOGIN_WAY_4 = 4;
    static final int LOGIN_WAY_13 = 13;
    static final int LOGIN_WAY_14 = 14;
    static final int LOGIN_WAY_16 = 16;

    // Default WebBridge URL / 默认 WebBridge URL
    public static final String DEFAULT_WEB_URL = "https://static.example/obj/rt-game-lf/wgame/index.html";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile CloudConfigManager instance;
    /**
     * Stays null when the DAO or the refresher cannot be built; refresh() is then a no-op.
     */
    private CloudRefresher requestRepository;
    /**
     * Set to defaults at the end of construction and afterwards replaced only by non-null records,
     * which come from the refresher, the direct fetch or the database cache.
     */
    private RequestCloudData cloudData;
    /**
     * True only after the refresher reports SUCCESS with data; the direct fetch in
     * fetchProtocolAddress does not change it.
     */
    private boolean hasCloudData = false;
    private boolean loginPending = false;
    /**
     * Set by refresh() and cleared by onResourceChanged on any status other than LOADING, so at
     * most one refresh runs at a time.
     */
    private boolean refreshing = false;
    /**
     * Static and only ever incremented, so the network-available retry fires at most MAX_RETRIES
     * times for as long as the class stays loaded.
     */
    private static int retryCount;
    private static final int MAX_RETRIES = 2;
    /**
     * Resolved during field initialization, before the constructor body uses it.
     */
    private IDatabaseService databaseService =
            ModuleManager.INSTANCE.getService(IDatabaseService.class);

    // Private Constructor
    private CloudConfigManager() {
        // Registers this instance for network-availability callbacks, which arrive in isAvailable.
        NetworkChangeManager.getInstance().register(
                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), this);

        // A failure to obtain the DAO is logged and swallowed, so construction still succeeds and
        // requestRepository stays null.
        try {
            RequestCloudDao requestCloudDao = databaseService.requestCloudDao();
            CloudRefresher rep = new CloudRefresher(new CloudRepository(requestCloudDao));
            requestRepository = rep;
        } catch (Exception e) {
            e.printStackTrace();
            Timber.tag("gsdk").e(e);
        }
        Observer<Resource> observer = this::onResourceChanged;
        if (requestRepository != null) {
            // LiveData.observeForever must be called on the main thread; here registration happens
            // in place on the main thread and is otherwise handed to scheduler executor 3.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                requestRepository.getResult().observeForever(observer);
            } else {
                SchedulerService.getInstance().getExecutor(3).execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                requestRepository.getResult().observeForever(observer);
                            }
                        });
            }
        }
        // Defaults are installed last, after observer registration; getters read these values
        // until a record arrives.
        cloudData = createDefaultCloudData();
    }

    // Local Access Point
    public static CloudConfigManager getInstance() {
        // Double-checked locking: the first call pays for the constructor's registration and DAO
        // work, and later calls skip the lock.
        if (instance == null) {
            synchronized (CloudConfigManager.class) {
                if (instance == null) {
                    instance = new CloudConfigManager();
                }
            }
        }
        return instance;
    }

    // LiveData onChange Listener
    private void onResourceChanged(Resource resource) {
        if (resource == null) {
            return;
        }
        // Any non-null payload replaces the record whatever the status, so data delivered with
        // ERROR is used even though hasCloudData becomes false.
        if (resource.data != null) {
            cloudData = (RequestCloudData) resource.data;
        }
        switch (resource.status) {
            case SUCCESS:
                if (resource.data != null) {
                    hasCloudData = true;
                    // A non-empty skin is persisted under the "skin" preference key.
                    if (!TextUtils.isEmpty(cloudData.skin)) {
                        SpUtil.setSharedPreferences("skin", cloudData.skin,
                                ModuleManager.INSTANCE.getService(IMainInternalService.class)
                                        .getAppContext());
                    }
                } else {
                    hasCloudData = false;
                }
                break;
            case ERROR:
                hasCloudData = false;
                break;
            default:
        }
        // LOADING keeps refreshing set, so refresh() stays blocked; SUCCESS or ERROR clear it. For
        // example, ERROR leaves both hasCloudData and refreshing false, so the next
        // network-available event refreshes again while retryCount is below 2.
        if (resource.status != Resource.Status.LOADING) {
            refreshing = false;
        }
    }

    // Default CloudData used until the cloud data is loaded
    private RequestCloudData createDefaultCloudData() {
        RequestCloudData defaultData = new RequestCloudData();
        defaultData.logoUrl = "";
        Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        // Agreement and privacy texts come from AgreementUrls, the same fallbacks that
        // getProtocolUrl and getPolicyUrl use.
        defaultData.protocolUrl = AgreementUrls.getUserAgreementText(context);
        defaultData.policyUrl = AgreementUrls.getPrivacyPolicyText(context);
        defaultData.zbProtocolUrl = DEFAULT_WEB_URL;
        // Stored as the string "false" because isLittleHelper compares against "true".
        defaultData.little_helper = "false";
        // display_visitor and pass_emulator both start from the SDK config's isNeedVisitor flag.
        defaultData.display_visitor = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().isNeedVisitor;
        defaultData.unlimited_visitor_status = false;
        defaultData.multi_bind_status = false;
        defaultData.game_net_quality_report = false;
        defaultData.pass_emulator = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().isNeedVisitor;
        defaultData.display_visitor_conf = true;
        // gateType, ageLimit and gateCD start at zero, which matches the null-record fallbacks of
        // their getters.
        defaultData.gateType = 0;
        defaultData.ageLimit = 0;
        defaultData.gateCD = 0;
        defaultData.pass_emulator_payment = true;
        return defaultData;
    }

    // Call to refresh
    public void refresh() {
        // Skips the call when no refresher exists or a refresh is already in flight; the flag is
        // cleared only when onResourceChanged sees a non-LOADING status.
        if (requestRepository != null && !refreshing) {
            refreshing = true;
            requestRepository.refresh();
        }
    }

    /**
     * fetch ProtocolAddress
     */
    public void fetchProtocolAddress(ICloudServiceCallback<ProtocolAddressData> callback) {
        // Builds a fresh client against the SDK server URL on each call and sends the config's
        // channel op value as channel_id.
        CloudApi cloudApi =
                ModuleManager.INSTANCE.getService(IRetrofitService.class)
                        .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                        .create(CloudApi.class);
        Map<String, String> param = new HashMap<>();
        param.put("channel_id", ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp());
        cloudApi.requestCloudWithCall(param)
                .enqueue(
                        new Callback<RequestCloudResponse>() {
                            @Override
                            public void onResponse(
                                    Call<RequestCloudResponse> call,
                                    SsResponse<RequestCloudResponse> response) {
                                // Success needs an HTTP success, a body, code 0 and non-null data;
                                // any other reply falls through to the database cache.
                                if (response != null && response.isSuccessful() && response.body() != null) {
                                    RequestCloudResponse rsp = response.body();
                                    if (rsp != null && rsp.code == 0 && rsp.data != null) {
                                        // Replaces the shared record but leaves hasCloudData
                                        // untouched.
                                        cloudData = rsp.data;
                                        if (!TextUtils.isEmpty(cloudData.skin)) {
                                            SpUtil.setSharedPreferences(
                                                    "skin",
                                                    cloudData.skin,
                                                    ModuleManager.INSTANCE
                                                            .getService(IMainInternalService.class)
                                                            .getAppContext());
                                        }
                                        callback.onSuccess(buildProtocolAddress());
                                        return;
                                    }
                                }
                                // On a cache hit the cached row becomes the record; on a miss the
                                // record is kept. Either way the callback receives URLs built from
                                // the resulting record, on the pool thread that read the cache.
                                loadCachedData(
                                        new ICallback<RequestCloudData>() {
                                            @Override
                                            public void onFailed(@Nullable RequestCloudData requestCloudData) {
                                                skipCloudData(requestCloudData);
                                            }

                                            @Override
                                            public void onSuccess(@Nullable RequestCloudData requestCloudData) {
                                                applyCloudData(requestCloudData);
                                            }

                                            public void applyCloudData(@Nullable RequestCloudData requestCloudData) {
                                                cloudData = requestCloudData;
                                                callback.onSuccess(buildProtocolAddress());
                                            }

                                            public void skipCloudData(@Nullable RequestCloudData requestCloudData) {
                                                callback.onSuccess(buildProtocolAddress());
                                            }
                                        });
                            }

                            @Override
                            public void onFailure(Call<RequestCloudResponse> call, Throwable t) {
                                // A transport failure takes the same cache fallback as an
                                // unsuccessful reply.
                                loadCachedData(
                                        new ICallback<RequestCloudData>() {
                                            @Override
                                            public void onFailed(@Nullable RequestCloudData requestCloudData) {
                                                skipCloudData(requestCloudData);
                                            }

                                            @Override
                                            public void onSuccess(@Nullable RequestCloudData requestCloudData) {
                                                applyCloudData(requestCloudData);
                                            }

                                            public void applyCloudData(@Nullable RequestCloudData requestCloudData) {
                                                cloudData = requestCloudData;
                                                callback.onSuccess(buildProtocolAddress());
                                            }

                                            public void skipCloudData(@Nullable RequestCloudData requestCloudData) {
                                                callback.onSuccess(buildProtocolAddress());
                                            }
                                        });
                            }
                        });
    }

    // url
    public String getProtocolUrl() {
        // A null or empty URL in the record falls back to the AgreementUrls text for the app
        // context.
        if (TextUtils.isEmpty(cloudData.protocolUrl)) {
            return AgreementUrls.getUserAgreementText(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        }
        return cloudData.protocolUrl;
    }

    // url
    public String getPolicyUrl() {
        // Same fallback rule as getProtocolUrl, but using the privacy policy text.
        if (TextUtils.isEmpty(cloudData.policyUrl)) {
            return AgreementUrls.getPrivacyPolicyText(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        }
        return cloudData.policyUrl;
    }

    // bool
    public boolean isProtocolChecked() {
        return cloudData.protocolCheck;
    }

    public String getLogoUrl() {
        return cloudData.logoUrl;
    }

    public int getIdentityType() {
        return cloudData.identityType;
    }

    public boolean isLittleHelper() {
        // Case-sensitive: only the exact string "true" counts, so "True" or null gives false.
        return "true".equals(cloudData.little_helper);
    }

    /**
     * Unlike isDisplayVisitor, this treats a missing record as showing visitors.
     */
    public boolean shouldDisplayVisitor() {
        if (cloudData != null) {
            return cloudData.display_visitor;
        } else {
            return true;
        }
    }

    public boolean isDisplayVisitor() {
        return cloudData.display_visitor;
    }

    public boolean shouldHideLoginWay(int loginWay) {
        // The SDK config's cleanApp flag hides every login way before the record is consulted.
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null
                && ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().cleanApp) {
            return true;
        }
        // For example, with hide_login_way [4, 13], loginWay 13 returns true and 3 returns false.
        if (cloudData != null) {
            return isHiddenLoginWay(loginWay);
        } else {
            // 若数据没有加载进来
            return isPangoKuaishou();
        }
    }

    private boolean isHiddenLoginWay(int loginWay) {
        // A null or empty list hides nothing; contains boxes the int, so it matches Integer
        // entries.
        if (cloudData != null && cloudData.hide_login_way != null && cloudData.hide_login_way.size() > 0) {
            return cloudData.hide_login_way.contains(loginWay);
        }
        return false;
    }

    public List<Integer> getLoginList() {
        // Returns the record's own list, which is null if the record has none.
        if (cloudData != null) {
            return cloudData.loginList;
        } else {
            return new ArrayList<>();
        }
    }

    private boolean isPangoKuaishou() {
        String aid = ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .getPangoLinkChannel(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        // A null or empty link channel from the main internal service never matches.
        if (TextUtils.isEmpty(aid)) {
            return false;
        }
        // True when the channel string contains the fixed substring; the public channel check
        // further down applies the same test.
        if (aid.contains("kuaishou")) {
            return true;
        }
        return false;
    }

    // Login Status
    public void setLoginPending(boolean loginPending) {
        // Only stored and returned here; nothing else in this class reads it.
        this.loginPending = loginPending;
    }

    public boolean getLoginPending() {
        return this.loginPending;
    }

    // One-Click Config
    public String getOneKeyConf() {
        // Returns an empty string only when no record exists; the record's own value may still be
        // null.
        return cloudData != null ? cloudData.oneKeyConf : "";
    }

    // Check if it's a Kuaishou channel
    public boolean isKuaishouChannel() {
        String aid = ModuleManager.INSTANCE.getService(IMainInternalService.class).getPangoLinkChannel(
                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        return !TextUtils.isEmpty(aid) && aid.contains("kuaishou");
    }

    public boolean isUnlimitedVisitor() {
        return cloudData != null ? cloudData.unlimited_visitor_status : false;
    }

    public boolean isMultiBindEnabled() {
        return cloudData != null ? cloudData.multi_bind_status : false;
    }
    
    public boolean isCanUnbind() {
        // A missing record allows unbinding, while the neighbouring getters fall back to false or
        // 0.
        return cloudData != null ? cloudData.isCanUnbind : true;
    }
    
    public int getBindLimit() {
        return cloudData != null ? cloudData.bindLimit : 0;
    }
    
    public int getGateType() {
        return cloudData != null ? cloudData.gateType : 0;
    }
    
    public int getAgeLimit() {
        return cloudData != null ? cloudData.ageLimit : 0;
    }
    
    public int getGateCD() {
        return cloudData != null ? cloudData.gateCD : 0;
    }
    
    public boolean isCleanApp() {
       
        // Without an SDK config, cleanApp counts as false.
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null
                ? ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().cleanApp
                : false;
    }
    
    public boolean hasCloudData() {
        return hasCloudData;
    }
    
    public String getZbProtocolUrl() {
        // Falls back to DEFAULT_WEB_URL when the record's value is null or empty.
        return cloudData != null && !TextUtils.isEmpty(cloudData.zbProtocolUrl)
                ? cloudData.zbProtocolUrl
                : DEFAULT_WEB_URL;
    }
    
    /**
     * Check if emulator is allowed
     * 是否允许模拟器
     */
    public boolean isPassEmulator() {
        return cloudData.pass_emulator;
    }
    
    /**
     * Check if visitor config is displayed
     * 是否显示游客配置
     */
    public boolean isDisplayVisitorConf() {
        return cloudData.display_visitor_conf;
    }
    
    /**
     * Check if cloud data has been loaded
     * 云端数据是否已加载
     */
    public boolean isDataLoaded() {
        // Reads the same flag as hasCloudData().
        return hasCloudData;
    }

    @Override
    public void isAvailable(boolean isAvailable) {
        // Example: with no data and no refresh running, the first two network-available events
        // raise retryCount to 1 and then 2 and refresh each time; later events do nothing. The
        // count rises even when refresh() finds no refresher.
        if (isAvailable && retryCount < MAX_RETRIES && !hasCloudData && !refreshing) {
            retryCount++;
            refresh();
        }
    }

    public RequestCloudData getCloudData() {
        return cloudData;
    }

    
    private void loadCachedData(ICallback<RequestCloudData> callback) {
        // Reads the last stored row on the AsyncTask pool rather than the calling thread, then
        // reports onSuccess with that row, or onFailed(null) when there is none; the callback runs
        // on the pool thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        RequestCloudData lastConfig =
                                databaseService.requestCloudDao().getLastWithThread();
                        if (lastConfig != null) {
                            callback.onSuccess(lastConfig);
                        } else {
                            callback.onFailed(null);
                        }
                    }
                });
    }

    private ProtocolAddressData buildProtocolAddress() {
        ProtocolAddressData protocolAddressData = new ProtocolAddressData();
        // Copies the record's URLs as they are, even empty ones, unlike getProtocolUrl; only a
        // null record falls back to AgreementUrls.
        if (cloudData != null) {
            protocolAddressData.userAgreementUrl = cloudData.protocolUrl;
            protocolAddressData.privacyPolicy = cloudData.policyUrl;
        } else {
            protocolAddressData.userAgreementUrl = AgreementUrls.getUserAgreementText(
                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
            protocolAddressData.privacyPolicy = AgreementUrls.getPrivacyPolicyText(
                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        }
        return protocolAddressData;
    }
    
    /**
     * Check if payment bypasses emulator detection
     * 支付是否绕过模拟器检测
     */
    public boolean isPassEmulatorPayment() {
        // A missing record gives false, although the defaults set this to true.
        return cloudData != null ? cloudData.pass_emulator_payment : false;
    }
}
