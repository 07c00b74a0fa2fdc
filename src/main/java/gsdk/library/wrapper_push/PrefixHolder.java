/*
 * Keeps one process-wide name prefix, empty until set, which withPrefix puts in front of any name
 * passed in.
 */
package gsdk.library.wrapper_push;

public class PrefixHolder {
    private static String prefix = "";

    public static String withPrefix(String name) {
        return getPrefix() + name;
    }

    private static String getPrefix() {
        return prefix;
    }

    public static void setPrefix(String prefix) {
        PrefixHolder.prefix = prefix;
    }
}
