/*
 * Drives Kakao login through the SDK's shared current session and returns a handler that forwards
 * activity results to that session. Construction initializes the Kakao SDK with a KakaoSdkAdapter,
 * but only when no adapter is set yet. authorize detaches any earlier session callback, closes an
 * open session, attaches a new callback and then opens the session. Once the session opens, the
 * callback requests access-token info and reports either the token and its expiry in a Bundle or
 * an AuthError built by reportError. The single sessionCallback field is the state that authorize
 * and onDestroy share, so only the latest login's callback is tracked.
 */
package gsdk.library.wrapper_account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.AuthService;
import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.KakaoSDK;
import com.kakao.auth.Session;
import com.kakao.auth.network.response.AccessTokenInfoResponse;
import com.kakao.network.ErrorResult;
import com.kakao.util.exception.KakaoException;

class KakaoAuthenticator implements KakaoAuthService {
    /**
     * Callback attached by the latest authorize call, kept so that the next authorize call or
     * onDestroy can detach it from the session.
     */
    private ISessionCallback sessionCallback;
    private Context context;

    static class KakaoResultHandler implements KakaoAuthService.AuthResultHandler {
        private KakaoResultHandler() {
        }

        @Override
        public void onActivityResult(int i, int i2, Intent intent) {
            // Results are dropped when there is no current session, since only the session can
            // complete the login flow.
            if (Session.getCurrentSession() != null) {
                Session.getCurrentSession().handleActivityResult(i, i2, intent);
            }
        }
    }

    KakaoAuthenticator(Context context) {
        this.context = context;
        init();
    }

    public void init() {
        // Checking for an adapter first means that building several instances, for example through
        // both createService and init, initializes the SDK only once.
        if (KakaoSDK.getAdapter() == null) {
            KakaoSDK.init(new KakaoSdkAdapter(this.context));
        }
    }

    @Override
    public KakaoAuthService.AuthResultHandler authorize(Activity activity, final AuthCallback authCallback) {
        Session currentSession = Session.getCurrentSession();
        if (currentSession != null) {
            ISessionCallback iSessionCallback = this.sessionCallback;
            // The old callback is removed first so that an earlier caller does not also receive
            // this login's outcome.
            if (iSessionCallback != null) {
                currentSession.removeCallback(iSessionCallback);
                this.sessionCallback = null;
            }
            // An already open session is closed so that the open call below starts a fresh login
            // instead of reusing it.
            if (currentSession.isOpened()) {
                Session.getCurrentSession().close();
            }
        }
        this.sessionCallback = new ISessionCallback() {

            @Override
            public void onSessionOpenFailed(KakaoException kakaoException) {
                if (authCallback != null) {
                    authCallback.onError(new AuthError(kakaoException.getMessage()));
                }
            }

            @Override
            public void onSessionOpened() {
                final Session currentSession = Session.getCurrentSession();
                // Token info is requested only after the session opens; if there is no session at
                // this point, the caller gets no callback at all.
                if (currentSession != null) {
                    AuthService.getInstance().requestAccessTokenInfo(new ApiResponseCallback<AccessTokenInfoResponse>() {

                        @Override
                        public void onSessionClosed(ErrorResult errorResult) {
                            KakaoAuthenticator.this.reportError(authCallback, errorResult);
                        }

                        @Override
                        public void onNotSignedUp() {
                            // A not-signed-up result has no ErrorResult, so reportError falls back
                            // to its fixed -1 error.
                            KakaoAuthenticator.this.reportError(authCallback, null);
                        }

                        @Override
                        public void onFailure(ErrorResult errorResult) {
                            KakaoAuthenticator.this.reportError(authCallback, errorResult);
                        }

                        @Override
                        public void onSuccess(AccessTokenInfoResponse accessTokenInfoResponse) {
                            // The token string comes from the session, while the expiry in
                            // milliseconds comes from the token-info response.
                            String accessToken = currentSession.getTokenInfo().getAccessToken();
                            long expiresInMillis = accessTokenInfoResponse.getExpiresInMillis();
                            Bundle bundle = new Bundle();
                            bundle.putString("access_token", accessToken);
                            bundle.putLong("expires_in", expiresInMillis);
                            if (authCallback != null) {
                                authCallback.onSuccess(bundle);
                            }
                        }

                        @Override
                        public void onFailureForUiThread(ErrorResult errorResult) {
                            KakaoAuthenticator.this.reportError(authCallback, errorResult);
                        }
                    });
                }
            }
        };
        // The callback is registered before open so that it is already attached when the session
        // reports its outcome; without a session, nothing opens and the returned handler has
        // nothing to forward.
        if (Session.getCurrentSession() != null) {
            Session.getCurrentSession().addCallback(this.sessionCallback);
            Session.getCurrentSession().open(AuthType.KAKAO_LOGIN_ALL, activity);
        }
        return new KakaoResultHandler();
    }

    /**
     * Turns an ErrorResult into an AuthError with the same code and message, or into a fixed -1
     * error when it is null, and delivers the error only if a callback was given.
     */
    private void reportError(AuthCallback authCallback, ErrorResult errorResult) {
        AuthError authError;
        if (errorResult != null) {
            authError = new AuthError(errorResult.getErrorCode(), errorResult.getErrorMessage());
        } else {
            authError = new AuthError("-1", "not sigin up");
        }
        if (authCallback != null) {
            authCallback.onError(authError);
        }
    }

    @Override
    public void onDestroy() {
        // Does anything only when authorize left a callback registered; in that case it detaches
        // the callback and closes the session.
        if (this.sessionCallback != null && Session.getCurrentSession() != null) {
            Session.getCurrentSession().removeCallback(this.sessionCallback);
            Session.getCurrentSession().close();
            this.sessionCallback = null;
        }
    }
}
