/*
 * Retained at RUNTIME so the task class can be read from the implementation class by reflection;
 * the named class must extend BootTask.
 */
package com.bytedance.ttgame.library.boot_manager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the boot task that starts the module of the annotated service implementation. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BootTaskType {
    Class<? extends BootTask> value();
}
