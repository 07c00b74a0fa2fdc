/*
 * Static pass-through: isAppInstalled returns ShareUtils.isAppInstalled for the same package name,
 * unchanged.
 */
package gsdk.library.wrapper_share;

/** ShareUtils.isAppInstalled under the name the TikTok channel uses. */
public final class PackageUtils {
    private PackageUtils() {
    }

    public static boolean isAppInstalled(String packageName) {
        return ShareUtils.isAppInstalled(packageName);
    }
}
