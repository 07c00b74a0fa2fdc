/*
 * Fixed build constants for the Facebook share module; DEBUG evaluates to false because
 * Boolean.parseBoolean(null) returns false.
 */
package gsdk.impl.share.facebook;

public final class FacebookBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.bytedance.ttgame.module.share.impl.facebook";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "i18n";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "4.0.0";
}
