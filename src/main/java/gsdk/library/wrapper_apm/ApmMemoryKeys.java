/*
 * Holds string keys for memory readings and the byte count of one megabyte.
 */
package gsdk.library.wrapper_apm;

public class ApmMemoryKeys {

    public static final String PHYSICAL_MEM = "apm_physical_mem";

    public static final String NATIVE_HEAP_SIZE = "apm_native_heap_size";
    public static final String JAVA_HEAP_LEAK = "apm_java_heap_leak";
    public static final String JAVA_HEAP_USED = "apm_java_heap_used";
    public static final String JAVA_HEAP_MAX = "apm_java_heap_max";
    public static final String MALLOC_IMPL = "apm_malloc_impl";

    /**
     * 1024 * 1024 = 1,048,576; divide a byte count by it to get megabytes.
     */
    public static final long BYTES_PER_MB = 1024 * 1024;
}
