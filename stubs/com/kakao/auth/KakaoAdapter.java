package com.kakao.auth;

import android.content.Context;

/** Stand-in for the Kakao SDK's host adapter (the Kakao SDK is not used here): gives the SDK the application. */
public abstract class KakaoAdapter {
    public abstract Context getApplicationContext();
}
