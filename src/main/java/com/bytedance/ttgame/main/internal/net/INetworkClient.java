/*
 * Declares the blocking HTTP calls that the event log and push libraries make. Each method returns
 * the body of a 2xx answer and reports any other outcome by throwing.
 */
package com.bytedance.ttgame.main.internal.net;

import android.util.Pair;

import java.util.List;
import java.util.Map;

/**
 * A plain HTTP client for the event log and push libraries: each call sends one request synchronously and
 * returns the body of a 2xx answer; any other status throws wrapper_utility.HttpResponseException with the
 * status, a transport failure an IOException.
 */
public interface INetworkClient {
    /**
     * Returns the answer's body as text, so callers wanting raw bytes use postDataStream instead.
     */
    String get(String url, Map<String, String> headers) throws Exception;

    /** Posts the bytes; a Content-Type in the headers types them (application/octet-stream otherwise). */
    String post(String url, byte[] data, Map<String, String> headers) throws Exception;

    /** Posts the bytes and returns the answer's bytes; addCommonParams adds the SDK's common parameters. */
    byte[] postDataStream(String url, byte[] data, Map<String, String> headers, boolean addCommonParams)
            throws Exception;

    /** Posts the pairs as a form. */
    String post(String url, List<Pair<String, String>> params, Map<String, String> headers) throws Exception;
}
