/*
 * Three static fields are shared by every method: sdkConfig, set by init; appContext, set by
 * registLocationContext; and a requesting flag that lets only one location request run at a time.
 * reportLocation sends the request, and its callback either passes the answer to keep or sends a
 * code to fail. keep writes the preferences and then refreshes the event log headers.
 * getLocationInfoFromSp and applyToEventLog only read the preferences, so they show the last
 * stored values until a request succeeds. init must run before an answer is kept, or
 * geoNameIdWhiteList can't fall back to config.json.
 */
package com.bytedance.ttgame.module.loccom.impl;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.applog.ApplogUtils;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import java.util.concurrent.atomic.AtomicBoolean;

import gsdk.impl.main.DEFAULT.IpErrorFactory;
import gsdk.impl.main.DEFAULT.LocationKeys;
import gsdk.impl.main.DEFAULT.LocationStatusReporterKt;

import timber.log.Timber;

/**
 * The common location of the device: where its IP is, as the SDK server tells it. The last answer
 * is kept in the SDK's SharedPreferences under the LocationKeys and goes into the event log's
 * custom headers (country, province, city, country_code), so the events of a run carry the
 * location from its start on.
 * <p>
 * reportCountryCache hands the kept location of the last run to the event log; reportLocation
 * asks the server again (one request at a time) and keeps and hands on its answer. A failed
 * request is reported as the location service's status. The geoname ids are kept only for an app on
 * the geoname id white list ("geoname_id_white_list", see geoNameIdWhiteList).
 */
public class LocationCommon {
    private static final String TAG = "gsdk_location";
    static final String GEONAME_ID_WHITE_LIST_KEY = "geoname_id_white_list";

    /**
     * Volatile, so a value set by init on one thread is seen by the network callback on another.
     * It stays null until init runs, and while it is null the config.json fallback in
     * geoNameIdWhiteList is off.
     */
    private static volatile SdkConfig sdkConfig;
    /**
     * Holds the application context whenever getApplicationContext returns one, and otherwise the
     * context it was given.
     */
    private static volatile Context appContext;
    /**
     * Set to true by a successful compareAndSet in reportLocation. It stays true until the
     * callback or the catch block resets it, and while it is true, further reportLocation calls
     * return at once.
     */
    private static final AtomicBoolean requesting = new AtomicBoolean(false);

    public static void init(SdkConfig config) {
        sdkConfig = config;
    }

    /**
     * A null context leaves the earlier one in place, so a later null call never erases a
     * registered context.
     */
    public static void registLocationContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** The location kept from the last run goes into the event log's custom headers. */
    public static void reportCountryCache(Context context) {
        // Registers first, so the steps below use the application context. When the argument is
        // null, a context registered earlier is used instead.
        registLocationContext(context);
        Timber.tag(TAG).d("cached country: %s", SpUtil.getSharedPreferences(LocationKeys.COUNTRY_CODE, appContext));
        applyToEventLog(appContext);
    }

    /** Asks the SDK server where the device is; nothing happens while a request is under way. */
    public static void reportLocation(Application application) {
        registLocationContext(application);
        // Read once, so the callback writes with the same context even if a later registration
        // replaces appContext in the meantime.
        final Context context = appContext;
        // With no retrofit service, the method returns before doing anything else.
        IRetrofitService retrofitService = ModuleManager.INSTANCE.getService(IRetrofitService.class);
        // The flag is tested last, so a missing context or service returns without taking it.
        // compareAndSet lets only one of two concurrent callers go on.
        if (context == null || retrofitService == null || !requesting.compareAndSet(false, true)) {
            return;
        }
        try {
            // A new client for the SDK server url is built on each call, and enqueue runs the
            // request asynchronously.
            retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(LocationApi.class)
                    .getIpLocation(true).enqueue(new Callback<LocationResponse>() {
                        @Override
                        public void onResponse(Call<LocationResponse> call, SsResponse<LocationResponse> response) {
                            // Reset first in the callback, before storing or reporting, so a later
                            // request isn't blocked if keep or fail throws.
                            requesting.set(false);
                            LocationResponse body = response == null ? null : response.body();
                            // An answer is kept only if the HTTP call succeeded and the body has
                            // code 0 and data. For example, HTTP 200 with body code 5 goes to fail
                            // with the body's code, message and log id.
                            if (response != null && response.isSuccessful() && body != null && body.code == 0
                                    && body.data != null) {
                                keep(context, body.data);
                            } else if (body != null) {
                                fail(body.code, body.message, body.logId);
                            } else {
                                // With no body, the HTTP status code is reported, or -1 when the
                                // response itself is null.
                                fail(response == null ? -1 : response.code(), "no location in the answer", "");
                            }
                        }

                        @Override
                        public void onFailure(Call<LocationResponse> call, Throwable t) {
                            // A transport failure is reported as -1, with the text of the
                            // throwable as the message.
                            requesting.set(false);
                            fail(-1, String.valueOf(t), "");
                        }
                    });
        } catch (RuntimeException e) {
            requesting.set(false);
            fail(-1, String.valueOf(e), "");
        }
    }

    /** The kept location, for the location service (ILocationCommonService); null when none is kept. */
    public static Location getLocationInfoFromSp(Context context) {
        // No stored country code means no location at all, even if other fields are stored.
        if (context == null || TextUtils.isEmpty(SpUtil.getSharedPreferences(LocationKeys.COUNTRY_CODE, context))) {
            return null;
        }
        Location location = new Location();
        location.setCountry(SpUtil.getSharedPreferences(LocationKeys.COUNTRY, context));
        location.setCountryCode(SpUtil.getSharedPreferences(LocationKeys.COUNTRY_CODE, context));
        location.setProvince(SpUtil.getSharedPreferences(LocationKeys.PROVINCE, context));
        location.setCity(SpUtil.getSharedPreferences(LocationKeys.CITY, context));
        return location;
    }

    /**
     * Whether this app gets the geoname ids of its location: the remote setting, and without one
     * the same key in config.json (off when neither has it).
     */
    public static boolean geoNameIdWhiteList() {
        // The volatile field is read once into a local, so both checks see the same config.
        SdkConfig config = sdkConfig;
        boolean byConfig = config != null && config.rawConfig != null
                && config.rawConfig.optBoolean(GEONAME_ID_WHITE_LIST_KEY, false);
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        // byConfig is passed as the cache's default value. When there is no cache service, the
        // config.json value decides on its own.
        return cache != null ? cache.optBoolean(GEONAME_ID_WHITE_LIST_KEY, byConfig) : byConfig;
    }

    /**
     * Runs on the callback thread. It stores the answer field by field, and only then refreshes
     * the event log headers, which read these preferences.
     */
    private static void keep(Context context, LocationResponse.Data data) {
        SpUtil.setSharedPreferences(LocationKeys.COUNTRY, data.country, context);
        SpUtil.setSharedPreferences(LocationKeys.COUNTRY_CODE, data.countryCode, context);
        SpUtil.setSharedPreferences(LocationKeys.PROVINCE, data.province, context);
        SpUtil.setSharedPreferences(LocationKeys.CITY, data.city, context);
        SpUtil.setSharedPreferences(LocationKeys.DISTRICT, data.district, context);
        SpUtil.setSharedPreferences(LocationKeys.IS_DISPUTED, data.isDisputed, context);
        // Geoname ids are written only when the white list allows it. Ids stored by an earlier
        // allowed answer are not cleared when it doesn't.
        if (geoNameIdWhiteList()) {
            SpUtil.setSharedPreferences(LocationKeys.COUNTRY_GEONAME_ID, data.countryGeonameId, context);
            SpUtil.setSharedPreferences(LocationKeys.ADMINISTRATIVE_AREA_GEONAME_ID, data.administrativeAreaGeonameId, context);
            SpUtil.setSharedPreferences(LocationKeys.CITY_GEONAME_ID, data.cityGeonameId, context);
            SpUtil.setSharedPreferences(LocationKeys.DISTRICT_GEONAME_ID, data.districtGeonameId, context);
        }
        Timber.tag(TAG).d("location: %s/%s/%s", data.countryCode, data.province, data.city);
        // Must come after the writes, because the header update reads the preferences just stored.
        applyToEventLog(context);
    }

    /**
     * IpErrorFactory maps the raw code to the code that is reported, while the reported message
     * stays the raw one. The log line shows both pairs.
     */
    private static void fail(int code, String message, String logId) {
        GSDKError error = IpErrorFactory.createIpError(code, message, logId);
        Timber.tag(TAG).w("location failed: %d %s (%d %s)", error.getCode(), error.getMessage(), code, message);
        LocationStatusReporterKt.reportLocationStatus(error.getCode(), message);
    }

    /** The kept location into the event log's custom headers. */
    private static void applyToEventLog(Context context) {
        // When the main internal service exists, it refreshes the headers itself. Only without it
        // are the four stored values passed straight to ApplogUtils.
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        if (service != null) {
            service.appLogUpdateCustomHeaders();
        } else if (context != null) {
            ApplogUtils.updateCustomHeadersLocation(
                    SpUtil.getSharedPreferences(LocationKeys.COUNTRY, context),
                    SpUtil.getSharedPreferences(LocationKeys.PROVINCE, context),
                    SpUtil.getSharedPreferences(LocationKeys.CITY, context),
                    SpUtil.getSharedPreferences(LocationKeys.COUNTRY_CODE, context));
        }
    }
}
