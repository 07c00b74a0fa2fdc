/*
 * Holds one static scene under the class lock. Entering always overwrites it, but leaving clears
 * it only when the names match. So if a newer scene is entered, leaving the older one keeps the
 * newer.
 */
package gsdk.library.wrapper_apm;

/**
 * The app's last scene as the monitors mark it ("launch" while the launch monitor runs): the one last entered, until
 * it is left. The slow-message reports name it first among their scenes.
 */
public final class SceneTracker {
    private static String scene;

    private SceneTracker() {
    }

    /** Entered: scene is the app's scene from now on. Left: the app has no scene if scene was its scene. */
    public static synchronized void updateScene(boolean entered, String scene) {
        if (entered) {
            SceneTracker.scene = scene;
        } else if (scene != null && scene.equals(SceneTracker.scene)) {
            SceneTracker.scene = null;
        }
    }

    static synchronized String getScene() {
        return scene;
    }
}
