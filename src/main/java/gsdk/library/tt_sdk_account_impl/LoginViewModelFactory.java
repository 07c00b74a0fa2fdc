/*
 * Builds LoginViewModel with the given AccountDataSource, so the repository-backed constructor is
 * used rather than the empty one.
 */
package gsdk.library.tt_sdk_account_impl;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class LoginViewModelFactory extends ViewModelProvider.NewInstanceFactory{


    private AccountDataSource mRepository;

    public LoginViewModelFactory(AccountDataSource repository) {
        mRepository = repository;
    }


    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            return (T) new LoginViewModel(mRepository);
        }
        // Other ViewModel classes are created by NewInstanceFactory's no-argument path.
        return super.create(modelClass);
    }


}
