package com.bytedance.retrofit2;

/**
 * Part of the replacement of the maker's HTTP layer (com.bytedance.retrofit2, not served): a Callback that is
 * also told on the background thread, before the request is sent (it may still add headers) and as soon as
 * the answer is read, before onResponse is delivered on the callback executor.
 */
public interface ExpandCallback<T> extends Callback<T> {
    void onAsyncPreRequest(RequestBuilder builder);

    void onAsyncResponse(Call<T> call, SsResponse<T> response);
}
