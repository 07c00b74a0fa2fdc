package gsdk.impl.push.DEFAULT;

import android.app.Application;

/**
 * Part of the replacement of the maker's push library (not served): what the app inits the library with
 * (PushSdkCore.init): the push server's host and the app's handlers.
 */
public class PushOptions {
    final Application application;
    final ResultCallback resultCallback;
    final String host;
    final boolean debug;
    final boolean oversea;
    final String processName;
    final LocaleProvider localeProvider;
    final PushClickListener pushClickListener;
    final LogSender logSender;
    final PassThroughListener passThroughListener;
    final NotificationBuilder notificationBuilder;
    final UnreadMessageCallback unreadMessageCallback;
    final ContextPushHandler cacheStorage;

    private PushOptions(Builder builder) {
        application = builder.application;
        resultCallback = builder.resultCallback;
        host = builder.host;
        debug = builder.debug;
        oversea = builder.oversea;
        processName = builder.processName;
        localeProvider = builder.localeProvider;
        pushClickListener = builder.pushClickListener;
        logSender = builder.logSender;
        passThroughListener = builder.passThroughListener;
        notificationBuilder = builder.notificationBuilder;
        unreadMessageCallback = builder.unreadMessageCallback;
        cacheStorage = builder.cacheStorage != null ? builder.cacheStorage : new ContextPushHandler(application);
    }

    public static class Builder {
        private final Application application;
        private final ResultCallback resultCallback;
        private final String host;
        private boolean debug;
        private boolean oversea;
        private String processName;
        private LocaleProvider localeProvider;
        private PushClickListener pushClickListener;
        private LogSender logSender;
        private PassThroughListener passThroughListener;
        private NotificationBuilder notificationBuilder;
        private UnreadMessageCallback unreadMessageCallback;
        private ContextPushHandler cacheStorage;

        public Builder(Application application, ResultCallback resultCallback, String host) {
            this.application = application;
            this.resultCallback = resultCallback;
            this.host = host;
        }

        public Builder setIsDebug(boolean isDebug) {
            debug = isDebug;
            return this;
        }

        public Builder setIsOversea(boolean isOversea) {
            oversea = isOversea;
            return this;
        }

        public Builder setProcessName(String name) {
            processName = name;
            return this;
        }

        public Builder withLanguageProvider(LocaleProvider provider) {
            localeProvider = provider;
            return this;
        }

        public Builder withPushClickListener(PushClickListener listener) {
            pushClickListener = listener;
            return this;
        }

        public Builder withLogSender(LogSender sender) {
            logSender = sender;
            return this;
        }

        public Builder withPassThroughListener(PassThroughListener listener) {
            passThroughListener = listener;
            return this;
        }

        public Builder withNotificationBuilder(NotificationBuilder builder) {
            notificationBuilder = builder;
            return this;
        }

        public Builder withUnreadMessageCallback(UnreadMessageCallback callback) {
            unreadMessageCallback = callback;
            return this;
        }

        public Builder withCacheStorage(ContextPushHandler storage) {
            cacheStorage = storage;
            return this;
        }

        public PushOptions build() {
            return new PushOptions(this);
        }
    }
}
