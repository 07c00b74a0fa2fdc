/*
 * Adds no fields; the switched-to user comes in the inherited userInfo.
 */
package gsdk.library.wrapper_account;

/** The result of switching the passport to another account of the device (the user switched to, on success). */
public class PassportSwitchResult extends BindResult {
    public PassportSwitchResult(boolean success, int api) {
        super(success, api);
    }
}
