/*
 * Two public mutable fields; the constructor copies both as given, nulls included.
 */
package gsdk.library.wrapper_account;

/** One binding of a passport user (by platform name in UserInfo.getBindMap): the platform's name and the user's nickname there. */
public class BindInfo2 {
    public String mName;
    public String mNickname;

    public BindInfo2(String name, String nickname) {
        this.mName = name;
        this.mNickname = nickname;
    }
}
