package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Part of the replacement of the maker's HTTP layer (com.bytedance.retrofit2, not served): an object that
 * travels with the request (its OkHttp tag of type Object) for the client's interceptors, such as per-request
 * timeouts; it is not sent.
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface ExtraInfo {
}
