package gsdk.library.wrapper_utility;

/**
 * Text helper under its obfuscated name: a is StringUtils.isEmpty.
 */
public final class z {
    private z() {
    }

    public static boolean a(String text) {
        return StringUtils.isEmpty(text);
    }
}
