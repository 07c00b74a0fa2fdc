/*
 * Keeps active scenes in an ordered list and, after every change, writes the newest one into
 * MonitorSessionState. startScene moves a scene to the end, so restarting an active scene makes it
 * current without adding a duplicate. stopScene removes a scene wherever it sits, and the next
 * most recent one becomes current.
 */
package gsdk.library.wrapper_apm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The scenes that the monitor's tools are measuring (a scrolled list, ...): the one started last
 * that has not stopped yet is the monitor session's scene, which travels in each report's header;
 * with none left the session has no scene. Also holds the listeners of the scroll fps tracer.
 */
public final class SceneController {
    /**
     * Oldest first, with each scene at most once; it also serves as the lock for every read and
     * write.
     */
    private static final List<String> ACTIVE = new ArrayList<>();

    private SceneController() {
    }

    public static void startScene(String scene) {
        if (scene == null) {
            return;
        }
        synchronized (ACTIVE) {
            // Removing first keeps one entry per scene; for example, starting A, B, A leaves [B,
            // A] with A current.
            ACTIVE.remove(scene);
            ACTIVE.add(scene);
            publish();
        }
    }

    public static void stopScene(String scene) {
        if (scene == null) {
            return;
        }
        synchronized (ACTIVE) {
            // Stopping a scene that is not active still publishes the current scene again.
            ACTIVE.remove(scene);
            publish();
        }
    }

    /** Enters the scene of a monitor that measures a span of the app (the launch); as startScene. */
    public static void enterScene(String scene) {
        startScene(scene);
    }

    public static void exitScene(String scene) {
        stopScene(scene);
    }

    /** The scenes started and not stopped, oldest first. */
    static List<String> getScenes() {
        synchronized (ACTIVE) {
            return new ArrayList<>(ACTIVE);
        }
    }

    /**
     * Called while ACTIVE's lock is held. With no MonitorSessionState registered, the change is
     * kept only in this class.
     */
    private static void publish() {
        MonitorSessionState state = ServiceLocator.get(MonitorSessionState.class);
        if (state != null) {
            state.setScene(ACTIVE.isEmpty() ? null : ACTIVE.get(ACTIVE.size() - 1));
        }
    }

    /** Gets a scroll's dropped-frame counts: number of dropped frames ("0", "1", ...) to number of frames. */
    public interface OnDropListener {
        void onDrop(Map<String, Object> dropCounts);
    }

    /** Gets a scroll's frames per second. */
    public interface OnFpsListener {
        void onFps(double fps);
    }

    /** Gets the time (elapsed realtime, ms) of each frame drawn while measuring. */
    public interface OnFrameCallback {
        void onFPSFrame(long frameTimeMs);
    }
}
