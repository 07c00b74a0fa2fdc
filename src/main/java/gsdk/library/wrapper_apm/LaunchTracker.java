package gsdk.library.wrapper_apm;

/**
 * Measures the app's launch; the host app may give one through BaseApmConfig.createLaunchTracker.
 */
public interface LaunchTracker {
}
