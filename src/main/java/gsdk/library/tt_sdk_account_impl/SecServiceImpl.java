/*
 * Minimal AccountSecService: init does no setup and returns true for any non-null context and
 * false for null.
 */
package gsdk.library.tt_sdk_account_impl;

import android.content.Context;

import gsdk.library.wrapper_account.AccountSecService;

/**
 * The account library's security hook (AccountHostProvider.getISec): this build carries no device
 * security library, so there is nothing to set up and init reports ready.
 */
public class SecServiceImpl implements AccountSecService {
    @Override
    public boolean init(Context context) {
        return context != null;
    }
}
