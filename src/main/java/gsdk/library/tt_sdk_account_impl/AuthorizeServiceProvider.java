/*
 * Creates one AuthorizerImpl on the first call and returns that cached Authorizer on every later
 * call.
 */
package gsdk.library.tt_sdk_account_impl;

public class AuthorizeServiceProvider {
    private static Authorizer authorizeService;

    public static Authorizer provideAuthorizeService() {
        if (authorizeService == null) {
            authorizeService = new AuthorizerImpl();
        }
        return authorizeService;
    }
}
