/*
 * A holder class with no instances, for two interfaces. TaskListener receives the outcome of an
 * upload. TaskDispatcher extends it with dispatch, so one object both runs the task and is told
 * how it went.
 */
package gsdk.library.wrapper_applog;

/**
 * The types through which a monitor upload task (JsonPostTask) is run and tells its outcome: the
 * dispatcher runs the task, and as its listener hears on the main thread whether the upload went
 * through (onSuccess()) or failed (onFailure(code)).
 */
public final class ApmMonitor {

    private ApmMonitor() {
    }

    /** Told the outcome of an upload task. */
    public interface TaskListener {
        /** The upload went through. */
        void onSuccess();

        /** The upload failed with this code (see RequestConstants). */
        void onFailure(int code);
    }

    /** Runs upload tasks (on a thread of its own choosing) and hears their outcome. */
    public interface TaskDispatcher extends TaskListener {
        /**
         * The implementation decides which thread the task runs on.
         */
        void dispatch(Runnable task);
    }
}
