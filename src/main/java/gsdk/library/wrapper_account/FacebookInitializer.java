/*
 * Initializes the Facebook SDK and app-event logging, then registers a FacebookPlatform as the
 * FacebookAuthService. The context passed to init must be the Application, because it is cast to
 * one.
 */
package gsdk.library.wrapper_account;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class FacebookInitializer implements ServiceInitializer<FacebookAuthService> {
	@Override
	public void init(Context context) {
		AuthMonitor2.checkMonitorService();
		FacebookSdk.sdkInitialize(context);
		AppEventsLogger.activateApp((Application) context);
		ServiceManager2.registerService(FacebookAuthService.class, new FacebookPlatform());
	}
}
