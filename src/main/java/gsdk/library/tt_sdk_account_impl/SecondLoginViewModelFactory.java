/*
 * Creates SecondLoginViewModel with the repository passed in; each factory instance holds its own
 * repository.
 */
package gsdk.library.tt_sdk_account_impl;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class SecondLoginViewModelFactory  extends ViewModelProvider.NewInstanceFactory {

    private SecondEnterRepository mRepository;

    public SecondLoginViewModelFactory(SecondEnterRepository repository) {
        mRepository = repository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        //noinspection unchecked
        if (modelClass.isAssignableFrom(SecondLoginViewModel.class)) {
            //noinspection unchecked
            return (T) new SecondLoginViewModel(mRepository);
        }
        // Other ViewModel classes go to NewInstanceFactory's no-argument construction.
        return super.create(modelClass);
    }
}
