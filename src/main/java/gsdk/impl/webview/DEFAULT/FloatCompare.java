package gsdk.impl.webview.DEFAULT;

/**
 * Comparisons of scale values with a small tolerance.
 */
public final class FloatCompare {
    private static final float EPSILON = 0.001f;

    private FloatCompare() {
    }

    public static boolean approxEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }

    public static boolean isAtMost(float a, float b) {
        return a < b || approxEqual(a, b);
    }

    public static boolean isAtLeast(float a, float b) {
        return a > b || approxEqual(a, b);
    }
}
