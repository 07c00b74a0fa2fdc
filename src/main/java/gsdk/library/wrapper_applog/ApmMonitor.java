package gsdk.library.wrapper_applog;

/**
 * The types through which a monitor upload task (JsonPostTask) is run and tells its outcome: the
 * dispatcher runs the task, and as its listener hears on the main thread whether the upload went
 * through (a()) or failed (a(code)).
 */
public final class ApmMonitor {

    private ApmMonitor() {
    }

    /** Told the outcome of an upload task. */
    public interface TaskListener {
        /** The upload went through. */
        void a();

        /** The upload failed with this code (see RequestConstants). */
        void a(int code);
    }

    /** Runs upload tasks (on a thread of its own choosing) and hears their outcome. */
    public interface TaskDispatcher extends TaskListener {
        void a(Runnable task);
    }
}
