/*
 * Compile-time constants: debug off, a release channel and a package name.
 */
package gsdk.library.wrapper_push;

public final class QuotaBuildConfig{
    public static final boolean DEBUG=false;
    public static final String QUOTA_PACKAGE="com.ss.android.ugc.quota";
    public static final String BUILD_CHANNEL="release";
}
