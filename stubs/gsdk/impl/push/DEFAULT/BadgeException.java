package gsdk.impl.push.DEFAULT;

/**
 * Part of the replacement of the maker's push library (not served): a badger could not set the count.
 */
public class BadgeException extends Exception {
    public BadgeException(String message) {
        super(message);
    }

    public BadgeException(String message, Throwable cause) {
        super(message, cause);
    }
}
