package com.bytedance.frameworks.gpm.util;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Stand-in for the maker's game performance monitor's memory helper, which is not served: the
 * device's total RAM in MB, from MemTotal of /proc/meminfo; 0 when it cannot be read.
 */
public final class RAMUtil {
    private RAMUtil() {
    }

    public static int getRAMSize() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    String kb = line.substring("MemTotal:".length()).replace("kB", "").trim();
                    return (int) (Long.parseLong(kb) / 1024);
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }
}
