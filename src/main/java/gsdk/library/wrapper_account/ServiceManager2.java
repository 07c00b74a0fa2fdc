/*
 * Process-wide registry mapping a service class to one Service instance, plus helpers that run
 * factories and initializers. Initializers run in argument order, and getService returns null for
 * a class until something registers it, for example an initializer run by init.
 */
package gsdk.library.wrapper_account;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager2 {
	private static Map<Class, Service> sServiceMap = new ConcurrentHashMap<>();

	/**
	 * Null services are skipped; registering a class again replaces the earlier instance.
	 */
	public static <T extends Service> void registerService(Class<T> clazz, Service service) {
		if (service != null) {
			sServiceMap.put(clazz, service);
		}
	}

	public static <T extends Service, W extends ServiceFactory<T>> T createService(Context context, W factory) {
		return factory.createService(context);
	}

	public static <T extends Service> T getService(Class<T> clazz) {
		return (T) sServiceMap.get(clazz);
	}

	public static <T extends ServiceInitializer> void init(Context context, T... initializers) {
		sGlobalContext = context;
		if (initializers != null) {
			for (T initializer : initializers) {
				initializer.init(context);
			}
		}
	}

	private static Context sGlobalContext;
}
