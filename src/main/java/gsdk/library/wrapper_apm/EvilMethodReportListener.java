/*
 * Receives one report with duration and CPU time in milliseconds; each of its three lists may be
 * null.
 */
package gsdk.library.wrapper_apm;

import androidx.annotation.Nullable;

import java.util.List;

public interface EvilMethodReportListener {
    void onEvilMethodReport(long durationTimeMs, long cpuTimeMs, @Nullable List<String> stackList,
                                   @Nullable List<String> sceneList, @Nullable List<String> messageTimeList);
}
