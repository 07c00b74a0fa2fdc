package gsdk.library.wrapper_settings_manager;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * The config of the settings library (obfuscated name): the context, the executor its background
 * work runs on, the provider of the SharedPreferences that keep the settings, the request service
 * that fetches them, and the id of the app's user or device they are asked for. Built with
 * c.a_2.
 */
public class c {
    private final Context context;
    private final Executor executor;
    private final SharedPreferencesProvider sharedPreferencesProvider;
    private final SettingsRequestService requestService;
    private final String uniqueId;

    c(a_2 builder) {
        this.context = builder.context;
        this.executor = builder.executor;
        this.sharedPreferencesProvider = builder.sharedPreferencesProvider;
        this.requestService = builder.requestService;
        this.uniqueId = builder.uniqueId;
    }

    public Context getContext() {
        return context;
    }

    public Executor getExecutor() {
        return executor;
    }

    public SharedPreferencesProvider getSharedPreferencesProvider() {
        return sharedPreferencesProvider;
    }

    public SettingsRequestService getRequestService() {
        return requestService;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * The builder: a(Context), a(Executor), a(SharedPreferencesProvider), a(SettingsRequestService) and b(uniqueId) set the
     * parts, a() builds. A config needs a context and a request service.
     */
    public static class a_2 {
        private Context context;
        private Executor executor;
        private SharedPreferencesProvider sharedPreferencesProvider;
        private SettingsRequestService requestService;
        private String uniqueId;

        public a_2 a(Context context) {
            this.context = context;
            return this;
        }

        public a_2 a(Executor executor) {
            this.executor = executor;
            return this;
        }

        public a_2 a(SharedPreferencesProvider provider) {
            this.sharedPreferencesProvider = provider;
            return this;
        }

        public a_2 a(SettingsRequestService service) {
            this.requestService = service;
            return this;
        }

        public a_2 b(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public c a() {
            if (context == null) {
                throw new IllegalArgumentException("the settings config needs a context");
            }
            if (requestService == null) {
                throw new IllegalArgumentException("the settings config needs a request service");
            }
            return new c(this);
        }
    }
}
