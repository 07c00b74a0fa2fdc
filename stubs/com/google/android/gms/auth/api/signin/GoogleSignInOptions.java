package com.google.android.gms.auth.api.signin;

/** Stand-in for Google Sign-In's options (Play services are not used here): what the sign-in asks for. */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, null);

    final String idTokenClientId;
    final String serverClientId;

    private GoogleSignInOptions(String idTokenClientId, String serverClientId) {
        this.idTokenClientId = idTokenClientId;
        this.serverClientId = serverClientId;
    }

    public static final class Builder {
        private String idTokenClientId;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            idTokenClientId = options.idTokenClientId;
            serverClientId = options.serverClientId;
        }

        public Builder requestIdToken(String clientId) {
            idTokenClientId = clientId;
            return this;
        }

        /**
         * Play services rejects differing client ids across this and requestIdToken; this stub
         * stores each without a check.
         */
        public Builder requestServerAuthCode(String clientId) {
            serverClientId = clientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(idTokenClientId, serverClientId);
        }
    }
}
