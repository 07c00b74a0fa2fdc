package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Part of the replacement of the maker's HTTP layer (com.bytedance.retrofit2, not served): a form field of a {@link FormUrlEncoded}
 * request; a null argument is left out, an Iterable or array gives the name once per element.
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Field {
    String value();

    boolean encoded() default false;
}
