/*
 * Turns three UI requests into result streams: loading saved accounts, deleting one and logging in
 * again with one. Each request is written into its own trigger LiveData. A switchMap built in the
 * constructor maps each new trigger value to a fresh repository call, so each result stream
 * follows the latest request. The start methods write with setValue and so must run on the main
 * thread. Callers observe the matching getter to receive the Resource.
 */
package gsdk.library.tt_sdk_account_impl;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.List;

public class AccountViewModel extends ViewModel {
    private final MutableLiveData queryTrigger = new MutableLiveData();
    private final MutableLiveData<UserInfoData> deleteTrigger = new MutableLiveData<>();

    private SingleLiveEvent historyAccounts;
    private LiveData deleteResult;
    private final MutableLiveData<Long> secondLoginUnused = new MutableLiveData<>();
    private final MutableLiveData<UserInfoData> secondLoginTrigger = new MutableLiveData<>();
    private SingleLiveEvent secondLoginResult;

    public AccountViewModel(AccountRepository2 accountRepository) {
        // The query and second-login streams use LiveDataTransforms.switchMap and are held as
        // SingleLiveEvent; deletion uses the androidx Transformations.switchMap.
        historyAccounts = LiveDataTransforms.switchMap(queryTrigger, param -> {
            return queryAccountsSource(accountRepository, param);
        });

        // With Transformations.switchMap, a new trigger value drops the previous delete source and
        // observes the new one.
        deleteResult = Transformations.switchMap(deleteTrigger, userInfoData -> {
            return deleteAccountSource(accountRepository, userInfoData);
        });
        secondLoginResult = LiveDataTransforms.switchMap(secondLoginTrigger, userInfoData -> {
            return secondLoginSource(accountRepository, userInfoData);
        });
    }

    /**
     * The trigger value is ignored; only the change of the trigger starts a new load.
     */
    private static LiveData queryAccountsSource(AccountRepository2 accountRepository, Object param) {
        return accountRepository.loadHistoryAccounts();
    }

    /**
     * A null bean gets a placeholder from AbsentLiveData instead of a repository call.
     */
    private static LiveData deleteAccountSource(AccountRepository2 accountRepository, UserInfoData bean) {
        if (bean == null) {
            return AbsentLiveData.create();
        } else {
            return accountRepository.deleteUserAccount(bean);
        }

    }

    /**
     * Same null guard as deleteAccountSource, so startSecondLogin(null) never reaches
     * secondEnterGame.
     */
    private static LiveData secondLoginSource(AccountRepository2 accountRepository, UserInfoData bean) {
        if (bean == null) {
            return AbsentLiveData.create();
        } else {
            return accountRepository.secondEnterGame(bean);
        }
    }

    public void startQueryHistoryData() {
        // The value carries nothing, so null is written; each call is a fresh write to the
        // trigger.
        queryTrigger.setValue(null);
    }

    public SingleLiveEvent<Resource<List<UserInfoData>>> queryHistoryAccounts() {
        return historyAccounts;
    }

    public void startDeleteData(UserInfoData bean) {
        deleteTrigger.setValue(bean);
    }

    public LiveData<Resource<UserInfoData>> deleteAccount() {
        return deleteResult;
    }

    public void startSecondLogin(UserInfoData bean) {
        secondLoginTrigger.setValue(bean);
    }

    public SingleLiveEvent<Resource<UserInfoResponse>> secondLoginResult() {
        return secondLoginResult;
    }
}
