/*
 * Holds the advertising id, app language and app region in plain fields; each setter replaces the
 * value outright, and each getter returns null until its setter has run.
 */
package gsdk.library.wrapper_applog;

/**
 * The advertising id and the app's language and region as last set by the host; HeaderHelper puts
 * them into the header it fills.
 */
final class LocaleAidStore {

    /**
     * Volatile so that a value set on one thread is seen by the thread that fills the header.
     */
    private static volatile String googleAid;
    private static volatile String appLanguage;
    private static volatile String appRegion;

    private LocaleAidStore() {
    }

    static void setGoogleAid(String value) {
        googleAid = value;
    }

    static void setAppLanguage(String value) {
        appLanguage = value;
    }

    static void setAppRegion(String value) {
        appRegion = value;
    }

    static String getGoogleAid() {
        return googleAid;
    }

    static String getAppLanguage() {
        return appLanguage;
    }

    static String getAppRegion() {
        return appRegion;
    }
}
