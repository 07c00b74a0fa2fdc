/*
 * Holds what a platform's OAuth service is built from: the context and up to three strings, kept
 * as given.
 */
package gsdk.library.wrapper_account;

import android.content.Context;

/**
 * A platform's web OAuth service as AccountServiceProvider makes it: with the three values the
 * provider is given (for Google the authorization endpoint, the token endpoint and the web client
 * id), or with a client id and a scope.
 */
class DefaultAccountService implements AccountService {
    final Context context;
    final String first;
    final String second;
    final String scope;

    DefaultAccountService(Context context, String first, String second, String scope) {
        this.context = context;
        this.first = first;
        this.second = second;
        this.scope = scope;
    }

    /**
     * The two-value form leaves second null, so the client id lands in first and scope stays last.
     */
    DefaultAccountService(Context context, String clientId, String scope) {
        this(context, clientId, null, scope);
    }
}
