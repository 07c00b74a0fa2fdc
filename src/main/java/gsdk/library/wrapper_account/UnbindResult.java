/*
 * Adds no fields: the outcome is only BaseResult's success flag and api code.
 */
package gsdk.library.wrapper_account;

/** The result of an unbind. */
public class UnbindResult extends BaseResult {
    public UnbindResult(boolean success, int api) {
        super(success, api);
    }
}
