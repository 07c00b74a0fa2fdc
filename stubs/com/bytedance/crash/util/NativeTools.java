package com.bytedance.crash.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the crash SDK's native tools (not served), which has no native part here: the dumps it
 * writes are made from /proc/self (the memory maps and the kernel's threads) and from the JVM's threads.
 * Each dump call writes one file (append adds to it); k sums the maps dump of a directory into its
 * map_size.txt.
 */
public final class NativeTools {
    private static final NativeTools INSTANCE = new NativeTools();

    private NativeTools() {
    }

    public static NativeTools b() {
        return INSTANCE;
    }

    /** Writes the process's memory maps (/proc/self/maps) to the file. */
    public void a(String mapsPath, boolean append) {
        try (Writer out = writer(mapsPath, append);
             BufferedReader in = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = in.readLine()) != null) {
                out.write(line);
                out.write('\n');
            }
        } catch (IOException ignored) {
        }
    }

    /** Writes the threads (id and name) to pthreadsPath and the frame each one started from to routinePath. */
    public void b(String pthreadsPath, String routinePath) {
        try (Writer threads = writer(pthreadsPath, false); Writer routines = writer(routinePath, false)) {
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                Thread thread = entry.getKey();
                StackTraceElement[] stack = entry.getValue();
                threads.write(thread.getId() + " " + thread.getName() + "\n");
                routines.write(thread.getId() + " " + (stack.length > 0 ? stack[stack.length - 1] : "?") + "\n");
            }
        } catch (IOException ignored) {
        }
    }

    /** Writes the kernel's threads of the process (/proc/self/task: id and name) to the file. */
    public void b(String threadsPath, boolean append) {
        File[] tasks = new File("/proc/self/task").listFiles();
        try (Writer out = writer(threadsPath, append)) {
            if (tasks == null) {
                return;
            }
            for (File task : tasks) {
                String name = "";
                try (BufferedReader in = new BufferedReader(new FileReader(new File(task, "comm")))) {
                    String line = in.readLine();
                    name = line != null ? line : "";
                } catch (IOException ignored) {
                }
                out.write(task.getName() + " " + name + "\n");
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Sums the maps dump of the directory (maps.txt) by mapped name (anonymous ones as "[anon]") into
     * map_size.txt, as name=kB lines; returns the number of names, 0 when there is no dump to sum.
     */
    public int k(String dir) {
        Map<String, Long> sizes = new TreeMap<>();
        try (BufferedReader in = new BufferedReader(new FileReader(new File(dir, "maps.txt")))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] parts = line.trim().split("\\s+", 6);
                if (parts.length < 5) {
                    continue;
                }
                String[] range = parts[0].split("-");
                if (range.length != 2) {
                    continue;
                }
                long size;
                try {
                    size = Long.parseUnsignedLong(range[1], 16) - Long.parseUnsignedLong(range[0], 16);
                } catch (NumberFormatException e) {
                    continue;
                }
                String name = parts.length == 6 && !parts[5].trim().isEmpty() ? parts[5].trim() : "[anon]";
                sizes.merge(name, size / 1024, Long::sum);
            }
        } catch (IOException e) {
            return 0;
        }
        if (sizes.isEmpty()) {
            return 0;
        }
        try (Writer out = writer(new File(dir, "map_size.txt").getPath(), false)) {
            for (Map.Entry<String, Long> entry : sizes.entrySet()) {
                out.write(escape(entry.getKey()) + "=" + entry.getValue() + "\n");
            }
        } catch (IOException e) {
            return 0;
        }
        return sizes.size();
    }

    /** A name as a key of a properties file. */
    private static String escape(String name) {
        return name.replace("\\", "\\\\").replace(" ", "\\ ").replace("=", "\\=").replace(":", "\\:");
    }

    private static Writer writer(String path, boolean append) throws IOException {
        return new OutputStreamWriter(new FileOutputStream(path, append), StandardCharsets.UTF_8);
    }
}
