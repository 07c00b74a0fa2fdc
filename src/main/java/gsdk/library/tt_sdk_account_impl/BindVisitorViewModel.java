/*
 * Runs a visitor-binding request each time a user type is posted. startBindVisitor pushes the type
 * into a trigger, switchMap turns each value into repository.bindVisitor, and bindVisitor()
 * exposes the latest call's LiveData.
 */
package gsdk.library.tt_sdk_account_impl;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import kotlin.jvm.functions.Function1;

public class BindVisitorViewModel extends ViewModel  {

    /**
     * Raw type; it holds the Integer user type that bindVisitorWith casts back.
     */
    private MutableLiveData mTrigger = new MutableLiveData();

    private LiveData mResult;

    public BindVisitorViewModel(AccountRepository repository) {
        this.mResult = Transformations.switchMap(this.mTrigger , (Function1) (new Function1() {
            @Nullable
            @Override
            public Object invoke(Object o) {
                // switchMap only runs this while the result is observed, and a new trigger value
                // drops the previous source.
                return BindVisitorViewModel.bindVisitorWith(repository , o);
            }
        }));
    }
    private static LiveData bindVisitorWith(AccountRepository repository, Object o) {
        return repository.bindVisitor((Integer) o);
    }

    public LiveData<Resource<UserInfoResponse>> bindVisitor() {
        return mResult;
    }

    public void startBindVisitor(int userType) {
        mTrigger.setValue(userType);
    }
}
