/*
 * Checked exception for library errors, offering the four standard Exception constructors over
 * message and cause.
 */
package gsdk.library.wrapper_apm;

public class ApmException extends Exception {
    public ApmException() {

    }

    public ApmException(String message) {
        super(message);
    }

    public ApmException(String message, Throwable cause) {
        super(message, cause);
    }

    public ApmException(Throwable cause) {
        super(cause);
    }
}
