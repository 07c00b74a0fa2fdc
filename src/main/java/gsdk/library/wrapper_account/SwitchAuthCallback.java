package gsdk.library.wrapper_account;

/** The callback of a passport account switch: a PassportSwitchResult. */
public abstract class SwitchAuthCallback extends SingleResultTask<PassportSwitchResult> {
}
