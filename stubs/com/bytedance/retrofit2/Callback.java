package com.bytedance.retrofit2;

/**
 * Part of the replacement of the maker's HTTP layer (com.bytedance.retrofit2, not served): the answer to an
 * enqueued Call. onResponse gets every HTTP answer, successful or not; onFailure a transport failure, a
 * cancelled call or a body that could not be converted.
 */
public interface Callback<T> {
    void onResponse(Call<T> call, SsResponse<T> response);

    void onFailure(Call<T> call, Throwable t);
}
