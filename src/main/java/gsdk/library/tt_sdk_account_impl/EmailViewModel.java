/*
 * Drives sending an email code and binding an email. Each start method writes a string into its
 * trigger. A Transformations.switchMap maps the latest value to a new MailboxRepository call, and
 * the matching getter exposes that call's Resource stream. Unlike AccountViewModel there is no
 * null guard, so a null email or code goes to the repository as is.
 */
package gsdk.library.tt_sdk_account_impl;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public class EmailViewModel extends ViewModel {
    private MutableLiveData<String> sendEmailTrigger = new MutableLiveData();
    private MutableLiveData<String> bindEmailTrigger = new MutableLiveData();
    private LiveData<Resource<UserInfoResponse>> sendEmailResult;
    private LiveData<Resource<UserInfoResponse>> bindEmailResult;

    public EmailViewModel(MailboxRepository mailboxRepository) {
        // A new email value drops the previous send request's source and observes the new call.
        sendEmailResult = Transformations.switchMap(sendEmailTrigger, param -> {
            return sendEmailSource(mailboxRepository, param);
        });

        // Works like the send stream, keyed on the code written by startBindEmail.
        bindEmailResult = Transformations.switchMap(bindEmailTrigger, param -> {
            return bindEmailSource(mailboxRepository, param);
        });
    }

    private static LiveData sendEmailSource(MailboxRepository mailboxRepository, String email) {
        return mailboxRepository.sendEmailCode(email);
    }

    private static LiveData bindEmailSource(MailboxRepository mailboxRepository, String code) {
        return mailboxRepository.bindEmail(code);
    }

    /**
     * Uses setValue, so it must be called on the main thread; the same holds for startBindEmail.
     */
    public void startSendEmailCode(String email) {
        sendEmailTrigger.setValue(email);
    }

    public LiveData<Resource<UserInfoResponse>> sendEmailCodeResult() {
        return sendEmailResult;
    }

    public void startBindEmail(String code) {
        bindEmailTrigger.setValue(code);
    }

    public LiveData<Resource<UserInfoResponse>> bindEmailResult() {
        return bindEmailResult;
    }
}
