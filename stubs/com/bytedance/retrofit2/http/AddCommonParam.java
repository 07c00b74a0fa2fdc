package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Part of the replacement of the maker's HTTP layer (com.bytedance.retrofit2, not served): a boolean argument that says whether the
 * SDK's common parameters (device and app ids, versions...) are added to the URL. The request carries the
 * annotation as an OkHttp tag of type AddCommonParam when the argument is true; an interceptor of the client
 * adds the parameters.
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface AddCommonParam {}
