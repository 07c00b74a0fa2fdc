/*
 * Measures how long each step takes and how much heap is in use after it, and collects both into a
 * JSON report. Each mark call stores one entry under the step name and then restarts the clock, so
 * every entry covers the time since the previous mark, or since construction for the first one.
 */
package gsdk.impl.core.DEFAULT;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内部通用 计时+获取当前内存
 */
public class CostTimer {
    //计时相关
    private JSONObject report;
    private long mMemoryStartTime;

    public CostTimer() {
        report = new JSONObject();
        mMemoryStartTime = System.currentTimeMillis();
    }

    public void mark(@NonNull String step) {
        StringBuilder sb = new StringBuilder();
        // Example: mark("load") 120 ms after the last reset, with 5000000 bytes in use, stores
        // "load cost 120ms Memory 5000000".
        sb.append(step).append(" cost ").append(System.currentTimeMillis() - mMemoryStartTime)
                .append("ms").append(" Memory ").append(MemoryUtil.getUsedMemory());
        try {
            // JSONObject.put replaces any earlier value, so marking the same step name twice keeps
            // only the latest entry.
            report.put(step, sb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mMemoryStartTime = System.currentTimeMillis();
    }

    public JSONObject getReport() {
        return report;
    }
}
