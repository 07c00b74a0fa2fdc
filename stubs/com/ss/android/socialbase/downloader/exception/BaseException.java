package com.ss.android.socialbase.downloader.exception;

/** Stand-in for the maker's downloader library's error (not served): why a download failed. */
public class BaseException extends Exception {
    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
