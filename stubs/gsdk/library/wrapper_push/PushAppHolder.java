package gsdk.library.wrapper_push;

import android.app.Application;

/**
 * Part of the replacement of the maker's push library (not served): the application that the push
 * library's settings and requests work on, set when the library is initialised.
 */
public class PushAppHolder {
    private static volatile Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
