package com.kakao.util.exception;

/** Stand-in for the Kakao SDK's error (the Kakao SDK is not used here). */
public class KakaoException extends RuntimeException {
    public KakaoException(String message) {
        super(message);
    }
}
