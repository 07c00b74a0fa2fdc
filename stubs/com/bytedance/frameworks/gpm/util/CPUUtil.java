package com.bytedance.frameworks.gpm.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Stand-in for the maker's game performance monitor's CPU helper, which is not served: the CPU model
 * as /proc/cpuinfo names it ("Hardware", else "model name", else "Processor"), or the board's hardware
 * name when that file names none. Read once.
 */
public final class CPUUtil {
    private static volatile String sModel;

    private CPUUtil() {
    }

    public static String getCPUModel() {
        String model = sModel;
        if (model == null) {
            model = readCpuInfo();
            if (TextUtils.isEmpty(model)) {
                model = Build.HARDWARE;
            }
            sModel = model;
        }
        return model;
    }

    private static String readCpuInfo() {
        String hardware = null;
        String modelName = null;
        String processor = null;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (value.isEmpty()) {
                    continue;
                }
                if (hardware == null && "Hardware".equals(key)) {
                    hardware = value;
                } else if (modelName == null && "model name".equals(key)) {
                    modelName = value;
                } else if (processor == null && "Processor".equals(key)) {
                    processor = value;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return hardware != null ? hardware : modelName != null ? modelName : processor;
    }
}
