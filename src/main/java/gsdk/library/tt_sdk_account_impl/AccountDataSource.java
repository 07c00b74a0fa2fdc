/*
 * Each method starts one request and returns a LiveData that reports the Resource states of that
 * request. AccountSaver implements it, and the login screen observes the results.
 */
package gsdk.library.tt_sdk_account_impl;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;

import java.util.HashMap;

/**
 * The login screen's requests to the base account server (LoginViewModel): the visitor login, the login
 * with an authorised account (CN and global forms) and the visitor status of this device.
 */
public interface AccountDataSource {
    /** Logs in as a visitor: the stored visitor account when there is one, else a new visitor of this device. */
    LiveData<Resource<UserInfoResponse>> visitorLogin(Boolean isSecondLogin, UserInfoData visitor);

    /**
     * The params become the login request's fields; visitorLogin builds its own params and passes
     * them here.
     */
    LiveData<Resource<UserInfoResponse>> accountLogin(HashMap<String, Object> params);

    LiveData<Resource<UserInfoResponse>> accountLoginCn(HashMap<String, Object> params);

    /**
     * Asks the server for this device's visitor status.
     */
    LiveData<Resource<VisitorStatusResponse>> visitorStatus();
}
