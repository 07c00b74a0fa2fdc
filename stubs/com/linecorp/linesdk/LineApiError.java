package com.linecorp.linesdk;

/** Stand-in for the LINE SDK's error (the SDK is not used here): the message of a failed login. */
public class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
