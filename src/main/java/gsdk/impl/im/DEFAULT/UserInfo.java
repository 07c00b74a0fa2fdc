/*
 * The uid and token of the signed-in user, as plain mutable fields.
 */
package gsdk.impl.im.DEFAULT;

/**
 * The signed-in user of the IM client.
 */
public class UserInfo {
    public long uid;
    public String token;
}
