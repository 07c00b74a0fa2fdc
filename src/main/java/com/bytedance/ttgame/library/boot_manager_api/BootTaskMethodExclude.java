package com.bytedance.ttgame.library.boot_manager_api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service method that may be called before the module's boot task has run (it needs
 * nothing the task sets up).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BootTaskMethodExclude {
}
