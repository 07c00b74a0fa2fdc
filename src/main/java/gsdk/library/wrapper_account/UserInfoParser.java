/*
 * Two overloads: one takes the user object alone, the other also the enclosing answer; either may
 * throw on unreadable data.
 */
package gsdk.library.wrapper_account;

import org.json.JSONObject;

/** Reads a passport user from an answer's user object (and the answer it came in). */
public interface UserInfoParser {
    UserInfo parseUserInfo(JSONObject userModel) throws Exception;

    UserInfo parseUserInfo(JSONObject userModel, JSONObject extra) throws Exception;
}
