/*
 * Implements the BdTruingProvider hooks with no verification: showVerifyDialog does nothing and
 * never calls its callback, forceDisable returns false and init reports success.
 */
package gsdk.library.tt_sdk_account_impl

import android.content.Context
import gsdk.library.wrapper_account.BdTruingProvider

class DefaultVerifyHandler : BdTruingProvider {
    override fun showVerifyDialog(type: Int, callback: BdTruingProvider.VerifyCallback) {
        // no verification dialog in this implementation
    }

    override fun forceDisable(): Boolean {
        return false
    }

    override fun init(context: Context): Boolean {
        return true
    }
}
