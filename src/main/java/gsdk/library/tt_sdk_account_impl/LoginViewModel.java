/*
 * Drives login screens. Visitor login and account login each run through a trigger LiveData whose
 * value switchMap maps to a repository call, so observers of visitorLoginInfo() and accountLogin()
 * see the latest request's result. startVisitorLogin first loads saved visitor accounts
 * asynchronously and remembers the first one before firing its trigger. The account-login path is
 * fixed at construction to the CN or non-CN repository method by flavor. The LiveEvent fields are
 * channels handed out to callers for login, policy, guest-binding and profile-key events.
 */
package gsdk.library.tt_sdk_account_impl;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class LoginViewModel extends ViewModel {

    /**
     * Null when the no-argument constructor is used; then the switchMap results are also null and
     * getVisitorStatus returns null.
     */
    private AccountDataSource mAccountRepository;

    private MutableLiveData<Boolean> mVisitorLoginTrigger = new MutableLiveData<>();
    private LiveData mVisitorLoginResult;

    /**
     * First saved visitor account, or null when none exist; read by visitorLoginInternal when the
     * trigger fires.
     */
    private UserInfoData mVisitorInfo;

    private LiveEvent<UserInfoResponse> mLoginLiveData = new LiveEvent<>();

    private LiveEvent<Boolean> mPolicyLiveData = new LiveEvent<>();

    private LiveEvent<UserInfoResponse> mTryBindGuestLiveData = new LiveEvent<>();

    private LiveEvent<AuthInfo> mStartLoginWithProfileKey = new LiveEvent<>();

    private MutableLiveData<HashMap<String , Object>> mAccountLoginParams = new MutableLiveData<>();
    private LiveData mAccountLoginResult;



    /**
     * Leaves the repository and the result LiveData unset; LoginViewModelFactory uses the
     * repository constructor instead.
     */
    public LoginViewModel() {
    }


    public LoginViewModel(AccountDataSource accountRepository) {
        this.mAccountRepository = accountRepository;

        mVisitorLoginResult = LiveDataTransforms.switchMap(mVisitorLoginTrigger, new Function1<Boolean, LiveData<Resource<UserInfoResponse>>>() {
            @Override
            public LiveData<Resource<UserInfoResponse>> invoke(Boolean isSecondLogin) {
                return visitorLoginInternal(isSecondLogin);
            }
        });
        // Flavor is checked once here, so the chosen login endpoint stays fixed for this
        // ViewModel's lifetime.
        if (FlavorUtilKt.isCnFlavor()) {
            mAccountLoginResult = Transformations.switchMap(mAccountLoginParams, (Function1) (new Function1() {
                @Nullable
                @Override
                public Object invoke(Object o) {
                    return accountLoginCnInternal(accountRepository , (HashMap) o);
                }
            }));
        } else {
            mAccountLoginResult = Transformations.switchMap(mAccountLoginParams, (Function1) (new Function1() {
                @Nullable
                @Override
                public Object invoke(Object o) {
                    return accountLoginInternal(accountRepository , (HashMap) o);
                }
            }));
        }


    }

    public LiveEvent<Boolean> getAcceptPolicyLiveData() {
        return mPolicyLiveData;
    }

    public LiveEvent<UserInfoResponse> getTryBindGuestLiveData() {
        return mTryBindGuestLiveData;
    }

    public LiveEvent<UserInfoResponse> getLoginLiveData() {
        return mLoginLiveData;
    }

    private LiveData visitorLoginInternal(Boolean isSecondLogin) {
        return mAccountRepository.visitorLogin(isSecondLogin , mVisitorInfo);
    }

    private static LiveData accountLoginCnInternal(AccountDataSource repository, HashMap o) {
        return repository.accountLoginCn(o);
    }


    private static LiveData accountLoginInternal(AccountDataSource repository, HashMap o) {
        return repository.accountLogin(o);
    }

    public void startVisitorLogin(final boolean isSecondLogin) {
        VisitorAccountLoader.getAllVisitorAccountAsync(new Function1<List<UserInfoData>, Unit>() {
            @Override
            public Unit invoke(List<UserInfoData> userInfoData) {
                // A null or empty list yields no visitor info, and the login is still triggered
                // with null.
                if (userInfoData == null || userInfoData.isEmpty()) {
                    mVisitorInfo = null;
                } else {
                    mVisitorInfo = userInfoData.get(0);
                }
                // Set after mVisitorInfo so the switchMap function reads the account just loaded;
                // setValue has to run on the main thread.
                mVisitorLoginTrigger.setValue(isSecondLogin);

                return null;
            }
        });

    }

    public LiveData<Resource<UserInfoResponse>> visitorLoginInfo() {
        return mVisitorLoginResult;
    }


    //账号登陆
    public void startAccountLogin(int is_check_bind, int userType) {
        // A new map per call carries the check-bind flag, the user type, and the login id and UI
        // flag read from the SDK config service.
        HashMap<String,Object> loginParams = new HashMap<String,Object>();
        loginParams.put("is_check_bind", is_check_bind);
        loginParams.put("user_type", userType);
        loginParams.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
        loginParams.put("ui_flag", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
        mAccountLoginParams.setValue(loginParams);
    }

    public LiveData<Resource<UserInfoResponse>> accountLogin() {
        return mAccountLoginResult;
    }

    //visitor status
    public LiveData<Resource<VisitorStatusResponse>> getVisitorStatus(){
        // Asks the repository directly on each call instead of going through a trigger.
        if (mAccountRepository != null) {
            return mAccountRepository.visitorStatus();
        }
        return null;
    }

    public LiveEvent<AuthInfo> getStartLoginWithProfileKey() {
        return mStartLoginWithProfileKey;
    }
}
