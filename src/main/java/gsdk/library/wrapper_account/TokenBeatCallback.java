package gsdk.library.wrapper_account;

/** The callback of a token heartbeat (TokenUpdateTask). */
public abstract class TokenBeatCallback extends SingleResultTask<TokenBeatResult> {
}
