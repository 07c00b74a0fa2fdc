/*
 * Gathers refresh intervals in seconds, keys for stored monitor configuration, bit flags and
 * response field names. Callers combine the flags with bitwise operators on int values.
 */
package gsdk.library.wrapper_apm;

/**
 * 监控配置参数 Key 常量接口
 */
public interface MonitorConfigKeys {
    /**
     * Values are seconds: 1200 is twenty minutes, 600 is ten, 120 is two, 300 is five and 60 is
     * one.
     */
    long longIntervalSec = 1200;
    long mediumIntervalSec = 600;
    long shortIntervalSec = 120;
    long fiveMinIntervalSec = 300;
    long oneMinIntervalSec = 60;

    String monitorConfig = "monitor_config";
    String monitorSwitchConfig = "monitor_switch_config";
    String monitorNetConfig = "monitor_net_config";
    String monitorNetConfigId = "monitor_net_config_id";
    String settingVersion = "setting_version";
    String monitorNetConfigName = "monitor_net_config_name";
    String monitorConfigureRefreshTime = "monitor_configure_refresh_time";
    String monitorSwitchConfigFirstFlag = "monitor_switch_config_first_flag";
    String monitorSwitchConfigAtraceFlag = "monitor_switch_config_atrace_flag";
    String monitorGpuLoad = "monitor_gpu_load";
    String monitorGpuWindow = "monitor_gpu_window";

    /**
     * 0x03 is the union of flagOne and flagTwo, so (x & flagThree) != 0 holds when either of the
     * two low bits is set.
     */
    int flagThree = 0x03;

    int flagOne = 0x01;

    int flagTwo = 0x02;

    /**
     * The single-bit flags cover bits 0 through 6, that is 0x01 up to 0x40, declared out of
     * numeric order.
     */
    int flagThirtyTwo = 0x20;

    int flagSixtyFour = 0x40;

    int flagFour = 0x04;

    int flagEight = 0x08;

    int flagSixteen = 0x10;

    /**
     * Sets the top three bits of an int; because the sign bit is among them, the literal is a
     * negative int.
     */
    int flagHighMask = 0xE0000000;

    /**
     * These keys name fields read from a configuration response; data also appears in
     * MonitorReportKeys and ResponseKeys with the same value.
     */
    String data = "data";
    String idKey = "id";
    String nameKey = "name";
    String ret = "ret";
}
