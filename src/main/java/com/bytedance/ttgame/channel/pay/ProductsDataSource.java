/*
 * Sends PayApi.fetchProducts with the common-parameter flag set, tracks the call for release, and
 * passes the parsed body to the callback. Answers after release are dropped.
 */
package com.bytedance.ttgame.channel.pay;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.channel.pay.entity.ProductsResponse;
import com.bytedance.ttgame.framework.module.callback.ICallback;

/**
 * Fetches the app's product list from the SDK server. A failure gives the response when there is
 * one, or null.
 */
public class ProductsDataSource extends PayDataSource {

    public void fetchProducts(final ICallback<ProductsResponse> callback) {
        Call<ProductsResponse> call = api().fetchProducts(true);
        track(call);
        call.enqueue(new Callback<ProductsResponse>() {
            @Override
            public void onResponse(Call<ProductsResponse> call, SsResponse<ProductsResponse> response) {
                if (isReleased()) {
                    return;
                }
                ProductsResponse body = response.body();
                // Success needs a successful HTTP status, a body and code 0.
                if (response.isSuccessful() && body != null && body.code == 0) {
                    callback.onSuccess(body);
                } else {
                    // onFailed gets the body as it came: null when the HTTP answer carried none,
                    // otherwise with the server's own code.
                    callback.onFailed(body);
                }
            }

            @Override
            public void onFailure(Call<ProductsResponse> call, Throwable t) {
                if (!isReleased()) {
                    // A network failure gives null, the same value as a body-less HTTP failure.
                    callback.onFailed(null);
                }
            }
        });
    }
}
