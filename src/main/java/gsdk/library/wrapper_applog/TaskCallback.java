package gsdk.library.wrapper_applog;

/**
 * Success and error hooks that do nothing unless a subclass overrides them.
 */
class TaskCallback {

    void onSuccess() {
    }

    void onError(String msg) {
    }
}
