package com.google.android.gms.common.api;

/** Stand-in for Play services' API error (Play services are not used here): the status code of a failed call. */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
