/*
 * Defines an event-type attribute key and three event identifiers, plus an app launch start time
 * key; the three identifier strings equal the like-named constants in MonitorCategories.
 */
package gsdk.library.wrapper_apm;

/**
 * 事件类型常量接口
 * <p>
 * 定义APM埋点场景下的核心事件标识及属性Key
 */
public interface EventTypes {
    String eventType = "event_type";

    String appLaunchStartTime = "app_launch_start_time";
    String blockMonitor = "block_monitor";
    String seriousBlockMonitor = "serious_block_monitor";
    String catonMonitor = "caton_monitor";
}
