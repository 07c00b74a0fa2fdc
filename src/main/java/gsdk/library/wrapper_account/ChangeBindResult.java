/*
 * Outcome of moving a binding, with only the shared result fields.
 */
package gsdk.library.wrapper_account;

/** The result of moving a binding to another account. */
public class ChangeBindResult extends BaseResult {
    public ChangeBindResult(boolean success, int api) {
        super(success, api);
    }
}
