/*
 * Defines source-type strings for monitor data, declared inside an annotation type whose retention
 * is SOURCE, so the annotation is not kept in class files. The String members are implicitly
 * public static final constants, so they can be read directly without applying the annotation.
 */
package gsdk.library.wrapper_apm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 定义监控数据的来源类型注解接口，用于区分不同性能指标与事件的采集来源
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MonitorSourceType {
    String fps = "fps";
    String fpsDrop = "fps_drop";
    /**
     * blockMonitor and dropFrameStack repeat strings that also appear in EventTypes, LagTraceTypes
     * and MonitorCategories.
     */
    String blockMonitor = "block_monitor";
    String dropFrameStack = "drop_frame_stack";
    String memory = "memory";
    String cpu = "cpu";
}
