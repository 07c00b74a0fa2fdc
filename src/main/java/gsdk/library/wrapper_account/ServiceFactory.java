/*
 * Creates a Service of type T from an Android Context on demand.
 */
package gsdk.library.wrapper_account;

import android.content.Context;

public interface ServiceFactory<T extends Service> {
	T createService(Context context);
}
