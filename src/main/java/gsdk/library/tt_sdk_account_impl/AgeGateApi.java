/*
 * Retrofit declarations for the two age gate calls that AgeGateStore makes: a GET of the gate
 * keyed by device id, and a form POST of the outcome. Gson maps the JSON keys named in
 * SerializedName onto the nested classes. Both responses carry code and message, and the config
 * response adds data.
 */
package gsdk.library.tt_sdk_account_impl;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.google.gson.annotations.SerializedName;

/**
 * The SDK server's age gate (AgeGateStore): the gate this device must pass (the server's time, the
 * dialog's window type, the age limit, and whether a failure keeps the device cooling), and the report
 * of a device's outcome (status 1 passed, 0 failed).
 */
public interface AgeGateApi {
    /**
     * addCommonParams true asks the client to add its shared parameters; AgeGateStore always
     * passes true.
     */
    @GET("gsdk/account/age_gate/config")
    Call<ConfigResponse> queryConfig(@AddCommonParam boolean addCommonParams, @Query("device_id") String deviceId);

    /**
     * FormUrlEncoded sends the two Field values as a form body, with status as 1 or 0.
     */
    @FormUrlEncoded
    @POST("gsdk/account/age_gate/report")
    Call<ReportResponse> report(@AddCommonParam boolean addCommonParams, @Field("device_id") String deviceId,
                                     @Field("status") int status);

    /**
     * The report's code is only logged by AgeGateStore and never decides anything.
     */
    class ReportResponse {
        @SerializedName("code")
        public int code;
        @SerializedName("message")
        public String message;
    }

    /**
     * AgeGateStore treats code 0 with non-null data as success; every other combination becomes an
     * error.
     */
    class ConfigResponse {
        @SerializedName("code")
        public int code;
        @SerializedName("message")
        public String message;
        @SerializedName("data")
        public Data data;

        public static class Data {
            /**
             * Stored in AgeGateStore.serverTimeStamp when the query succeeds.
             */
            @SerializedName("current_timestamp")
            public long currentTimestamp;
            @SerializedName("window_type")
            public int windowType;
            @SerializedName("limit_age")
            public int limitAge;
            @SerializedName("is_in_cooling_period")
            public boolean isInCoolingPeriod;
        }
    }
}
