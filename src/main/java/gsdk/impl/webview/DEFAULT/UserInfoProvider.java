/*
 * Gives access to a user id and a user type, both as strings.
 */
package gsdk.impl.webview.DEFAULT;

public interface UserInfoProvider {

    String getUserId();

    String getUserType();

}
