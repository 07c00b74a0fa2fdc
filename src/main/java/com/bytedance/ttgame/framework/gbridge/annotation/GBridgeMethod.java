/*
 * RUNTIME retention lets the annotation be read by reflection while the app runs; since sync
 * defaults to false, a method answers through GBridgeContext unless it sets sync.
 */
package com.bytedance.ttgame.framework.gbridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a bridge method. A sync method's return value is the call's answer; others answer through GBridgeContext. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GBridgeMethod {
    String callName();

    boolean sync() default false;
}
