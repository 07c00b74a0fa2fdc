/*
 * Retrofit declaration of the notice list request. getNotices sends a GET to gsdk/notice/list and
 * turns every map entry into a URL parameter. When the flag is true, the library also adds the
 * client's common parameters. Gson builds NoticeResponse from the JSON body.
 */
package com.bytedance.ttgame.module.notice;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.ttgame.module.notice.api.ResponseData;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The SDK server's notices (bulletins) of the game: one page of those that match the filters (server_id,
 * game_language, game_region, scene, sdk_open_id, zoneId, role_id, extra_info; scene 0 and "" match all) and the
 * paging (page from 1, page_size).
 */
public interface NoticeApi {
    /**
     * The call returns an unstarted Call, and nothing is sent until execute or enqueue runs.
     */
    @GET("gsdk/notice/list")
    Call<NoticeResponse> getNotices(@AddCommonParam boolean addCommonParams, @QueryMap Map<String, String> query);

    /** {"code", "message", "data": a page of notices}; code 0 is success. */
    class NoticeResponse {
        @SerializedName("code")
        public int code;
        @SerializedName("message")
        public String message;
        @SerializedName("data")
        public ResponseData data;
    }
}
