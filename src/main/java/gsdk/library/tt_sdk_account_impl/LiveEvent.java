package gsdk.library.tt_sdk_account_impl;

/** The login screen's one-shot events (LoginViewModel): the same as SingleLiveEvent, under the name it uses. */
public class LiveEvent<T> extends SingleLiveEvent<T> {
}
