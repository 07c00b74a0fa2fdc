/*
 * An immutable settings config whose five values are copied from a Builder when build runs, so
 * later changes to the builder do not touch a config that is already built. The package-private
 * constructor leaves Builder.build as the only way in from other packages.
 */
package gsdk.library.wrapper_settings_manager;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * The config of the settings library: the context, the executor its background
 * work runs on, the provider of the SharedPreferences that keep the settings, the request service
 * that fetches them, and the id of the app's user or device they are asked for. Built with
 * SettingsConfig.Builder.
 */
public class SettingsConfig {
    private final Context context;
    private final Executor executor;
    private final SharedPreferencesProvider sharedPreferencesProvider;
    private final SettingsRequestService requestService;
    private final String uniqueId;

    /**
     * Takes whatever the builder holds; the null checks are done in build, not here.
     */
    SettingsConfig(Builder builder) {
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
     * The builder: setContext, setExecutor, setSharedPreferencesProvider, setRequestService and setUniqueId set the
     * parts, build() builds. A config needs a context and a request service.
     */
    public static class Builder {
        private Context context;
        private Executor executor;
        private SharedPreferencesProvider sharedPreferencesProvider;
        private SettingsRequestService requestService;
        private String uniqueId;

        /**
         * Each setter stores its value as given, null included, and returns this builder so that
         * calls can be chained.
         */
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setSharedPreferencesProvider(SharedPreferencesProvider provider) {
            this.sharedPreferencesProvider = provider;
            return this;
        }

        public Builder setRequestService(SettingsRequestService service) {
            this.requestService = service;
            return this;
        }

        public Builder setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        /**
         * Only the context and the request service are checked; the executor, the preferences
         * provider and the unique id may stay null in the built config.
         */
        public SettingsConfig build() {
            if (context == null) {
                throw new IllegalArgumentException("the settings config needs a context");
            }
            if (requestService == null) {
                throw new IllegalArgumentException("the settings config needs a request service");
            }
            // Each call builds a new config from the builder's current values.
            return new SettingsConfig(this);
        }
    }
}
