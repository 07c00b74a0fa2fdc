package com.linecorp.linesdk;

/** Stand-in for the LINE SDK's response codes (the SDK is not used here). */
public enum LineApiResponseCode {
    SUCCESS, CANCEL, SERVER_ERROR, NETWORK_ERROR, INTERNAL_ERROR, AUTHENTICATION_AGENT_ERROR
}
