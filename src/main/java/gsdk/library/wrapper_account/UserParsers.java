/*
 * A holder of static readers; neither class can be instantiated.
 */
package gsdk.library.wrapper_account;

import org.json.JSONObject;

/** The readers of passport users from answers. */
public final class UserParsers {
    private UserParsers() {
    }

    public static final class UserApi {
        private UserApi() {
        }

        /** The user of an answer: its data object as a PassportAccountInfo, extracted. */
        public static UserInfo parseUser(JSONObject rawResponse, JSONObject data) throws Exception {
            // The data object goes first and the whole answer second, the same order as UserInfo's
            // two-argument constructor; an exception thrown by extract reaches the caller.
            PassportAccountInfo info = new PassportAccountInfo(data, rawResponse);
            info.extract();
            return info;
        }
    }
}
