/*
 * Re-enters the game with a stored user. startSecondLogin posts the UserInfoData into a trigger,
 * switchMap maps it to the flavor-specific repository call, and secondLoginResult exposes the
 * latest call's LiveData while observed.
 */
package gsdk.library.tt_sdk_account_impl;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import kotlin.jvm.functions.Function1;

public class SecondLoginViewModel extends ViewModel {

    private final MutableLiveData<UserInfoData> mUserInfoTrigger = new MutableLiveData<>();

    private LiveData mSecondLoginResult;


    public SecondLoginViewModel(SecondEnterRepository repository) {
        this.mSecondLoginResult = Transformations.switchMap(mUserInfoTrigger, (Function1) (new Function1() {
            @Nullable
            @Override
            public Object invoke(Object userInfoData) {
                return secondLoginInternal(repository,(UserInfoData) userInfoData);
            }
        }));

    }

    private static LiveData secondLoginInternal(SecondEnterRepository repository, UserInfoData userInfoData) {
        // A null user skips the repository and yields AbsentLiveData.create() as the result
        // source.
        if (userInfoData == null) {
            return AbsentLiveData.create();
        }
        // Non-CN flavors call secondEnterGame and the CN flavor calls secondEnterGameCn; the
        // flavor is checked on every trigger.
        if (!FlavorUtilKt.isCnFlavor()) {
            return repository.secondEnterGame(userInfoData);
        }else {
            return repository.secondEnterGameCn(userInfoData);
        }
    }

    public LiveData<Resource<UserInfoResponse>> secondLoginResult() {
        return mSecondLoginResult;
    }

    public void startSecondLogin(UserInfoData userInfoData) {
        mUserInfoTrigger.setValue(userInfoData);
    }

}
