/*
 * Process-wide factory that builds EmailViewModel instances around one MailboxRepository.
 */
package gsdk.library.tt_sdk_account_impl;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class EmailViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public MailboxRepository mailboxRepository;

    private static EmailViewModelFactory instance;
    /**
     * The first call fixes the repository. Later calls return the same factory and ignore their
     * argument, so every EmailViewModel it makes shares that first repository.
     */
    public static EmailViewModelFactory getInstance(MailboxRepository mailboxRepository) {
        if (instance == null) {
            instance = new EmailViewModelFactory(mailboxRepository);
        }
        return instance;
    }

    private EmailViewModelFactory(MailboxRepository mailboxRepository1) {
        mailboxRepository = mailboxRepository1;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also matches supertypes, so create(ViewModel.class) yields an
        // EmailViewModel; other classes go to NewInstanceFactory.
        return modelClass.isAssignableFrom(EmailViewModel.class) ?
                (T) new EmailViewModel(mailboxRepository) : super.create(modelClass);
    }
}
