/*
 * Adds the error name to BaseResult's success flag and api code; the field stays null unless
 * assigned.
 */
package gsdk.library.wrapper_account;

/** The result of a token heartbeat; on failure the server's error_name (e.g. session_expired). */
public class TokenBeatResult extends BaseResult {
    public String errorName;

    public TokenBeatResult(boolean success, int api) {
        super(success, api);
    }
}
