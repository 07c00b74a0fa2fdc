package com.kakao.auth;

import com.kakao.auth.network.response.AccessTokenInfoResponse;
import com.kakao.network.ErrorResult;


/**
 * Stand-in for the Kakao SDK's auth API (the Kakao SDK is not used here): the token info of the
 * current session, read locally from the session's token; a closed session answers onSessionClosed
 * (-401).
 */
public final class AuthService {
    private static final AuthService INSTANCE = new AuthService();

    public static AuthService getInstance() {
        return INSTANCE;
    }

    public void requestAccessTokenInfo(ApiResponseCallback<AccessTokenInfoResponse> callback) {
        Session session = Session.getCurrentSession();
        if (session == null || !session.isOpened()) {
            callback.onSessionClosed(new ErrorResult(-401, "session is closed"));
            return;
        }
        // Here the answer comes at once, on the calling thread, from the local token, whereas
        // Kakao's SDK asks its server asynchronously.
        TokenInfo token = session.getTokenInfo();
        callback.onSuccess(new AccessTokenInfoResponse(token.getExpiresAtMillis() - System.currentTimeMillis()));
    }
}
