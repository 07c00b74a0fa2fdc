package gsdk.impl.share.kakao;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.ttgame.module.share.impl.kakao";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "i18n";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "4.0.0";
}
