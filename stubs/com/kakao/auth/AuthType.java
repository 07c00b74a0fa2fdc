package com.kakao.auth;

/** Stand-in for the Kakao SDK's login kinds (the Kakao SDK is not used here). */
public enum AuthType {
    KAKAO_TALK, KAKAO_STORY, KAKAO_ACCOUNT, KAKAO_LOGIN_ALL
}
