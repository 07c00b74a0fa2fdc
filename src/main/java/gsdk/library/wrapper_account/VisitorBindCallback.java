package gsdk.library.wrapper_account;

/** The callback of binding the visitor account: a VisitorBindResult. */
public abstract class VisitorBindCallback extends SingleResultTask<VisitorBindResult> {
}
