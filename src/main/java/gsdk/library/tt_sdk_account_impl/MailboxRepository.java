/*
 * Declares the email calls used by EmailViewModel: sending a code to an address and binding with a
 * received code.
 */
package gsdk.library.tt_sdk_account_impl;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public interface MailboxRepository {
    LiveData<Resource<UserInfoResponse>> sendEmailCode(String email);
    LiveData<Resource<UserInfoResponse>> bindEmail(String code);
}
