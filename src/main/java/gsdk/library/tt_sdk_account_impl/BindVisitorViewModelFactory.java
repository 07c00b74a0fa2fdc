/*
 * Process-wide singleton factory that builds BindVisitorViewModel with the repository it was first
 * created with.
 */
package gsdk.library.tt_sdk_account_impl;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class BindVisitorViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    @SuppressLint("StaticFieldLeak")
    private static BindVisitorViewModelFactory sInstance;

    private AccountRepository mRepository;

    /**
     * The repository from the first call is kept; later calls return the same instance and ignore
     * their argument.
     */
    public static BindVisitorViewModelFactory getInstance(AccountRepository repository) {
        if (sInstance == null) {
            sInstance = new BindVisitorViewModelFactory(repository);
        }
        return sInstance;
    }

    private BindVisitorViewModelFactory(AccountRepository repository) {
        mRepository = repository;
    }


    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        //noinspection unchecked
        if (modelClass.isAssignableFrom(BindVisitorViewModel.class)) {
            //noinspection unchecked
            return (T) new BindVisitorViewModel(mRepository);
        }
        // Any other ViewModel class falls back to NewInstanceFactory, which needs a public
        // no-argument constructor.
        return super.create(modelClass);
    }
}
