/*
 * Adds no fields to BaseResult's success flag and api code.
 */
package gsdk.library.wrapper_account;

/** The result of binding the device's visitor account to the signed-in passport user. */
public class VisitorBindResult extends BaseResult {
    public VisitorBindResult(boolean success, int api) {
        super(success, api);
    }
}
