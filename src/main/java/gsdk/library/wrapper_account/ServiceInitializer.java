/*
 * Setup hook that ServiceManager2.init calls with its context.
 */
package gsdk.library.wrapper_account;

import android.content.Context;

public interface ServiceInitializer<T extends Service> {
	void init(Context context);
}
