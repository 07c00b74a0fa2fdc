/*
 * Loads the saved account list from the local user database, deletes one stored account, and sends
 * a second game entry to SecondEnterRepository. Each database operation is an anonymous
 * NetworkBoundResource that never asks for a fetch and hands back its asLiveData() stream. The
 * user DAO is taken from the database service when the repository is built, and both loaders share
 * it. Deletion runs on a background pool thread and posts the record back through LiveData. It
 * clears the SDK login flag when the removed record was the first user.
 */
package gsdk.library.tt_sdk_account_impl;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.List;

import timber.log.Timber;

public class AccountRepositoryImpl implements AccountRepository2 {
    /**
     * Looked up once per repository instance through ModuleManager; both database loaders below
     * read from this same DAO.
     */
    private UserInfoDao userInfoDao =
            ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao();

    private final IRetrofit retrofit;

    public AccountRepositoryImpl() {
        // Built once per repository against the channel server URL from ChannelConstants.
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL);
    }

    @Override
    public LiveData<Resource<List<UserInfoData>>> loadHistoryAccounts() {
        IMainInternalService mainService = ModuleManager.INSTANCE.getService(IMainInternalService.class);

        // Both executors come from the main internal service and are passed to
        // NetworkBoundResource unchanged.
        return new NetworkBoundResource<List<UserInfoData>, List<UserInfoData>>(mainService.getExecutor(0), mainService.getExecutor(3)) {
            @Override
            protected void saveCallResult(@NonNull List<UserInfoData> phoneDeviceInfoData) {
            }

            @Override
            protected boolean shouldFetch(@Nullable List<UserInfoData> phoneDeviceInfoData) {
                // Returning false for every cached value means no network fetch is requested, so
                // the result is whatever loadFromDb emits.
                return false;
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<List<UserInfoData>>> createCall() {
                // Left null because shouldFetch never asks for a call.
                return null;
            }

            @NonNull
            @Override
            protected LiveData<List<UserInfoData>> loadFromDb() {
                // Any exception from the DAO is printed and swallowed. The fallback is a
                // MutableLiveData that never holds a value, so observers get nothing from the
                // database side.
                try {
                    return userInfoDao.getHistoryAccount();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return new MutableLiveData<>();
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoData>> deleteUserAccount(UserInfoData bean) {
        IMainInternalService mainService = ModuleManager.INSTANCE.getService(IMainInternalService.class);

        return new NetworkBoundResource<UserInfoData, UserInfoData>(mainService.getExecutor(0), mainService.getExecutor(3)) {
            @Override
            protected void saveCallResult(@NonNull UserInfoData userInfoData) {
            }

            @Override
            protected boolean shouldFetch(@Nullable UserInfoData userInfoData) {
                return false;
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoData>> createCall() {
                return null;
            }

            @NonNull
            @Override
            protected LiveData<UserInfoData> loadFromDb() {
                // Created and returned at once; the value arrives later from the pool thread.
                MutableLiveData<UserInfoData> userInfoLiveData = new MutableLiveData<>();
                // Runs the DAO work on the shared AsyncTask pool instead of the calling thread,
                // which is why results go out with postValue and not setValue.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Checked before deleteAccount so it sees the stored rows as they were
                            // before this record is removed.
                            boolean isFirstUser = AccountStateHelper.isDeleteFirstUserInfo(userInfoDao, bean);
                            int deleteResult = userInfoDao.deleteAccount(bean);
                            // deleteAccount reports how many rows it removed, and only a positive
                            // count can clear the login flag. Both branches post the same bean, so
                            // the posted value alone does not show whether a row was deleted.
                            if (deleteResult > 0) {
                                if (isFirstUser) {
                                    AccountStateHelper.setGsdkAccountIsLogin(false);
                                }
                                userInfoLiveData.postValue(bean);
                            } else {
                                userInfoLiveData.postValue(bean);
                            }
                        } catch (Exception e) {
                            // On an exception nothing is posted, so the returned LiveData stays
                            // without a value.
                            e.printStackTrace();
                            Timber.tag("gsdk").e(e);
                        }
                    }
                });
                return userInfoLiveData;
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> secondEnterGame(UserInfoData bean) {
        // A new SecondEnterRepository is made on each call. The CN flavor uses secondEnterGameCn
        // and every other flavor uses secondEnterGame.
        if (FlavorUtilKt.isCnFlavor()) {
            return new SecondEnterRepository().secondEnterGameCn(bean);
        } else {
            return new SecondEnterRepository().secondEnterGame(bean);
        }
    }
}
