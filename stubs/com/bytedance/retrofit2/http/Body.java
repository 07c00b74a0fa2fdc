package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Part of the replacement of the maker's HTTP layer (com.bytedance.retrofit2, not served): the request body: a TypedOutput is sent
 * as it is, a String as text, a byte[] as octet-stream, an org.json object as its text and any other object as
 * JSON written by Gson.
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Body {}
