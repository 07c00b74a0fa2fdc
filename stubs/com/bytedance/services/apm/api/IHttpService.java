package com.bytedance.services.apm.api;

import java.util.Map;

import gsdk.library.wrapper_apm.HttpResponse;

/**
 * Stand-in for the APM SDK's HTTP service interface, which is not served: the host app gives the monitoring hub
 * an implementation, and the hub sends its settings requests and reports through it.
 */
public interface IHttpService {
    /** A GET; the answer's status, headers and body, whatever the status. */
    HttpResponse doGet(String url, Map<String, String> headers) throws Exception;

    /** A POST of the bytes; the answer's status, headers and body, whatever the status. */
    HttpResponse doPost(String url, byte[] data, Map<String, String> headers) throws Exception;
}
