/*
 * Kept at RUNTIME so the name can be read by reflection from each parameter while the app runs;
 * the empty default counts as no name.
 */
package com.bytedance.ttgame.framework.gbridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the field of the call's data that fills a parameter. A GBridgeContext parameter needs no name; an unnamed
 * JSONObject parameter gets the call's whole data.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface GBridgeParam {
    String value() default "";
}
