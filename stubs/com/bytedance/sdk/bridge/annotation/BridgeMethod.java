package com.bytedance.sdk.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the maker's JS bridge method annotation, which is not served: it marks a public method
 * of a bridge module as callable from a web page under its name (value). The SDK's registry
 * (gsdk.library.wrapper_jsbridge.JsBridgeRegistry) reads it when a module is registered.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeMethod {
    /** The name a page calls the method by, e.g. "getExperimentValue". */
    String value();

    /** Which pages may call it: "public" (any page) or "protected" (only pages the SDK trusts). */
    String privilege() default "protected";

    /** "SYNC" when the method's return value is the reply, "ASYNC" when it replies through its context. */
    String sync() default "ASYNC";
}
