/*
 * Sends orderParams.toFields() through PayApi.createOrder, tracks the call for release, and maps
 * the answer to onSuccess or onFailed. Nothing is delivered after release.
 */
package com.bytedance.ttgame.channel.pay;

import android.content.Context;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.channel.pay.entity.OrderParams;
import com.bytedance.ttgame.channel.pay.entity.OrderResponse;
import com.bytedance.ttgame.framework.module.callback.ICallback;

/**
 * Creates an order on the SDK server. The callback gets the response for code 0, and otherwise
 * the response or a failure built from the HTTP status or the network error (-393001).
 */
public class OrderDataSource extends PayDataSource {

    public void createOrder(Context context, OrderParams orderParams, final ICallback<OrderResponse> callback) {
        // orderParams must be non-null. Its fields are read once, here, so setters called later do
        // not reach this request.
        Call<OrderResponse> call = api().createOrder(true, orderParams.toFields());
        track(call);
        call.enqueue(new Callback<OrderResponse>() {
            @Override
            public void onResponse(Call<OrderResponse> call, SsResponse<OrderResponse> response) {
                if (isReleased()) {
                    return;
                }
                OrderResponse body = response.body();
                if (response.isSuccessful() && body != null && body.code == 0) {
                    callback.onSuccess(body);
                } else if (body != null) {
                    callback.onFailed(body);
                } else {
                    // With no body the code is the HTTP status (for example 500), msg is "create
                    // order http error", and data stays null.
                    callback.onFailed(new OrderResponse().setCode(response.code())
                            .setMessage("create order http error"));
                }
            }

            @Override
            public void onFailure(Call<OrderResponse> call, Throwable t) {
                if (isReleased()) {
                    return;
                }
                callback.onFailed(new OrderResponse().setCode(-393001).setMessage(String.valueOf(t)));
            }
        });
    }
}
