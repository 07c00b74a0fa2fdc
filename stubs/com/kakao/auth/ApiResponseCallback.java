package com.kakao.auth;

import com.kakao.network.ErrorResult;

/** Stand-in for the Kakao SDK's API callback (the Kakao SDK is not used here). */
public abstract class ApiResponseCallback<T> {
    public abstract void onSessionClosed(ErrorResult errorResult);

    public abstract void onNotSignedUp();

    public abstract void onSuccess(T result);

    public void onFailure(ErrorResult errorResult) {
    }

    public void onFailureForUiThread(ErrorResult errorResult) {
    }
}
