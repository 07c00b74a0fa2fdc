package gsdk.library.wrapper_account;

/** The callback of a passport call whose result is its own data (no separate data type). */
public abstract class SingleResultTask<R> extends ApiTask<R, R> {
}
