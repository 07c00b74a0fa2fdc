package com.kakao.auth;

/**
 * Stand-in for the Kakao SDK's entry (the Kakao SDK is not used here): init installs the adapter
 * and makes the current session.
 */
public final class KakaoSDK {
    private static volatile KakaoAdapter adapter;

    private KakaoSDK() {
    }

    public static KakaoAdapter getAdapter() {
        return adapter;
    }

    public static synchronized void init(KakaoAdapter kakaoAdapter) {
        adapter = kakaoAdapter;
        Session.initialize(kakaoAdapter.getApplicationContext());
    }
}
