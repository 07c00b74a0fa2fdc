/*
 * isSupported returns true unconditionally, so the feature always counts as supported.
 */
package gsdk.library.wrapper_applog;

public class FeatureSwitch {

    public static boolean isSupported() {
        return true;
    }
}
