/*
 * Builds AccountViewModel around the repository given to the factory and leaves other ViewModel
 * classes to NewInstanceFactory.
 */
package gsdk.library.tt_sdk_account_impl;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class AccountViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private AccountRepository2 repository;

    public AccountViewModelFactory(AccountRepository2 repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The test is modelClass.isAssignableFrom(AccountViewModel.class), so supertypes also
        // match: create(ViewModel.class) returns an AccountViewModel too.
        return modelClass.isAssignableFrom(AccountViewModel.class) ? (T) new AccountViewModel(repository) : super.create(modelClass);
    }

}
