/*
 * Holds everything the captcha needs to know about the app, set once through TuringConfigBuilder
 * and read through getters; only the challenge code changes after build. build stores the
 * application context of whatever Context it is given, so the config never holds an Activity. The
 * builder's unset strings stay null, and its region defaults to REGION_SINGAPOER ("sg").
 */
package gsdk.library.wrapper_account;

import android.content.Context;

/**
 * The captcha's configuration: the app, the device, the language, the service region, and the
 * challenge code of the next dialog.
 */
public class TuringConfig {
    private final Context context;
    private final String appId;
    private final String appName;
    private final String appVersion;
    private final String language;
    private final String channel;
    private final String deviceId;
    private final String installId;
    private final RegionType regionType;
    /**
     * Volatile because one config is shared, so a code set on one thread is seen by the next
     * reader on another; it is -1 until setChallengeCode is first called.
     */
    private volatile int challengeCode = -1;

    private TuringConfig(TuringConfigBuilder builder, Context context) {
        this.context = context;
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.appVersion = builder.appVersion;
        this.language = builder.language;
        this.channel = builder.channel;
        this.deviceId = builder.deviceId;
        this.installId = builder.installId;
        this.regionType = builder.regionType;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getLanguage() {
        return language;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getInstallId() {
        return installId;
    }

    /** No signed-in user on the captcha's side. */
    public String getUserId() {
        return null;
    }

    /**
     * The build's version code turned into a decimal string, e.g. a code of 42 gives "42".
     */
    public String getSdkVersion() {
        return BuildConfig.VERSION_CODE + "";
    }

    public RegionType getRegionType() {
        return regionType;
    }

    public int getChallengeCode() {
        return challengeCode;
    }

    public void setChallengeCode(int challengeCode) {
        this.challengeCode = challengeCode;
    }

    public enum RegionType {
        /**
         * Each region carries the short code that getName returns: "cn", "sg" or "va".
         */
        REGION_CHINA("cn"), REGION_SINGAPOER("sg"), REGION_USA_EAST("va");

        private final String name;

        RegionType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static class TuringConfigBuilder {
        private String appId;
        private String appName;
        private String appVersion;
        private String language;
        private String channel;
        private String deviceId;
        private String installId;
        /**
         * The region used when regionType is never called; regionType(null) replaces it with null,
         * which build passes on unchecked.
         */
        private RegionType regionType = RegionType.REGION_SINGAPOER;

        /**
         * Every setter returns this builder so calls chain; a later call for the same field
         * overwrites the earlier value.
         */
        public TuringConfigBuilder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public TuringConfigBuilder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public TuringConfigBuilder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public TuringConfigBuilder language(String language) {
            this.language = language;
            return this;
        }

        public TuringConfigBuilder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public TuringConfigBuilder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public TuringConfigBuilder installId(String installId) {
            this.installId = installId;
            return this;
        }

        public TuringConfigBuilder regionType(RegionType regionType) {
            this.regionType = regionType;
            return this;
        }

        /**
         * Calls getApplicationContext on the argument, so a null context throws here; the builder
         * can be reused, and each build makes a new config with its own challenge code.
         */
        public TuringConfig build(Context context) {
            return new TuringConfig(this, context.getApplicationContext());
        }
    }
}
