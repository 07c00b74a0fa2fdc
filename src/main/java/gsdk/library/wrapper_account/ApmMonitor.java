package gsdk.library.wrapper_account;

/** A performance monitor of one passport call, typed by the call's result (BindMonitor, UnbindMonitor, ...). */
public abstract class ApmMonitor<T extends BaseResult> {
}
