/*
 * Builds the query from the extra params plus the role and server ids, sends it through PayApi and
 * tracks the call so release can cancel it. The answer's goods map one by one to
 * RocketProductInfo. Every callback path checks isReleased first and stays silent after release.
 */
package com.bytedance.ttgame.channel.pay;

import android.content.Context;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the goods on sale for a role from the SDK server. Both outcomes give a RocketGoods: the
 * goods with no error, or the error (-397000 for the server's, -393001 for the network's).
 */
public class ActivityGoodsDataSource extends PayDataSource {

    /** extraParams are sent along with the role and server; may be null. */
    public void queryActivityGoods(Context context, QueryGoodsParams queryGoodsParams, Map<String, String> extraParams,
                                   final ICallback<RocketGoods> callback) {
        // Extras go in first, so a role_id or server_id from queryGoodsParams replaces the same
        // key in extraParams: extras {role_id: a} with roleId b sends b.
        Map<String, String> params = new HashMap<>();
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        // A null queryGoodsParams, or a null id, sends only the extras for that key.
        if (queryGoodsParams != null) {
            if (queryGoodsParams.getRoleId() != null) {
                params.put("role_id", queryGoodsParams.getRoleId());
            }
            if (queryGoodsParams.getServerId() != null) {
                params.put("server_id", queryGoodsParams.getServerId());
            }
        }
        Call<GoodsResponse> call = api().queryActivityGoods(true, params);
        track(call);
        call.enqueue(new Callback<GoodsResponse>() {
            @Override
            public void onResponse(Call<GoodsResponse> call, SsResponse<GoodsResponse> response) {
                if (isReleased()) {
                    return;
                }
                GoodsResponse body = response.body();
                // Success needs all three: a successful HTTP status, a parsed body and code 0. An
                // HTTP 200 whose body has code 5 goes to onFailed with extra code 5.
                if (response.isSuccessful() && body != null && body.code == 0) {
                    List<RocketProductInfo> goods = new ArrayList<>();
                    // Missing data or goods still counts as success, with an empty list.
                    if (body.data != null && body.data.goods != null) {
                        for (GoodsResponse.Goods item : body.data.goods) {
                            goods.add(new RocketProductInfo(item.productId, item.price, item.currency,
                                    item.priceAmountMicros));
                        }
                    }
                    callback.onSuccess(new RocketGoods(new GSDKError(0, "success"), goods));
                } else {
                    // Without a body the HTTP status becomes the extra code, for example 502 with
                    // "query goods http error".
                    int code = body != null ? body.code : response.code();
                    String message = body != null ? body.message : "query goods http error";
                    callback.onFailed(new RocketGoods(new GSDKError(-397000, "query goods error.", code, message), null));
                }
            }

            @Override
            public void onFailure(Call<GoodsResponse> call, Throwable t) {
                if (!isReleased()) {
                    // The extra code is -3000 and the extra message is the throwable's text.
                    callback.onFailed(new RocketGoods(new GSDKError(-393001, "network error", -3000, String.valueOf(t)), null));
                }
            }
        });
    }
}
