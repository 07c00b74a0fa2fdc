/*
 * Shared constants for the memory widget, plus the mutable enabled flag that Logger3's default
 * sink checks.
 */
package gsdk.impl.core.DEFAULT;

/**
 *
 *  控制MemoryWidget的整体行为
 */
public class MemoryWidgetConfig {
    public final static String RESULT_TAG = "Result_MemoryWidget";
    public final static String RESULT_KEY = "MemoryAnalyseResult";
    /**
     * 1 × 24 × 60 × 60 × 1000 = 86,400,000 ms, one day; the long literals keep the product in long
     * arithmetic.
     */
    public final static long EXPIRE_MS = 1L * 24L * 60L * 60L * 1000L;

    public final static String WIDGET_DIR="memorywidgets";
    public final static String WIDGET_TYPE = "memorywidget";
    public static final String MEMORY_TYPE = "memory";
    public static final String CACHE_DIR = "cache";

    public static boolean enabled = false;
    public final static String SHRINK_DIR="shrink";
}
