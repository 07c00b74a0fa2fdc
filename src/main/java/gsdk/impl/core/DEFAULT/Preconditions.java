/*
 * Static checks that throw when they fail. checkNotNull returns its argument so it can be used
 * inline, and it appends " must not be null" to the text. Passing "sink" therefore gives "sink
 * must not be null", while checkState uses its text unchanged.
 */
package gsdk.impl.core.DEFAULT;

public final class Preconditions {

    public static <T> T checkNotNull(T reference, String errorMessageTemplate) {
        if (reference == null) {
            throw new NullPointerException(errorMessageTemplate + " must not be null");
        }

        return reference;
    }

    public static void checkState(boolean expression, String errorMessageTemplate) {
        if (!expression) {
            throw new IllegalStateException(errorMessageTemplate);
        }
    }

    private Preconditions() {
        throw new AssertionError();
    }
}
