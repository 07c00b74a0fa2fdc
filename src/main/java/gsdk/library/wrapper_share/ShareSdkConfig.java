/*
 * Holds the app's implementation of each dependency the share library uses, one field per
 * dependency. It is filled only through Builder and handed to ShareSdk.init. Any dependency not
 * set stays null.
 */
package gsdk.library.wrapper_share;

import com.bytedance.ug.sdk.share.api.depend.IShareAppConfig;
import com.bytedance.ug.sdk.share.api.depend.IShareDownloadConfig;
import com.bytedance.ug.sdk.share.api.depend.IShareEventConfig;
import com.bytedance.ug.sdk.share.api.depend.IShareImageConfig;
import com.bytedance.ug.sdk.share.api.depend.IShareKeyConfig;
import com.bytedance.ug.sdk.share.api.depend.IShareNetworkConfig;
import com.bytedance.ug.sdk.share.api.depend.ISharePermissionConfig;
import com.bytedance.ug.sdk.share.api.depend.IShareUIConfig;

/** What the app gives the share library at init (ShareSdk.init): its side of each of the library's needs. */
public class ShareSdkConfig {
    /**
     * ShareSdk.init passes its app id to the monitor. When this is null, the id passed is empty.
     */
    private IShareAppConfig appConfig;
    /**
     * VideoShareUploader downloads remote videos through the download config it gets from
     * ShareConfigManager. While that is missing, remote videos fail.
     */
    private IShareDownloadConfig downloadConfig;
    private IShareKeyConfig keyConfig;
    private IShareNetworkConfig networkConfig;
    private IShareImageConfig imageConfig;
    /**
     * ShareSdk.init gives it the application and the app id once. When it is null, that step is
     * skipped.
     */
    private IShareEventConfig monitorConfig;
    private ISharePermissionConfig permissionConfig;
    private IShareUIConfig uiConfig;

    public IShareAppConfig getAppConfig() {
        return appConfig;
    }

    public IShareDownloadConfig getDownloadConfig() {
        return downloadConfig;
    }

    public IShareKeyConfig getKeyConfig() {
        return keyConfig;
    }

    public IShareNetworkConfig getNetworkConfig() {
        return networkConfig;
    }

    public IShareImageConfig getImageConfig() {
        return imageConfig;
    }

    public IShareEventConfig getMonitorConfig() {
        return monitorConfig;
    }

    public ISharePermissionConfig getPermissionConfig() {
        return permissionConfig;
    }

    public IShareUIConfig getUIConfig() {
        return uiConfig;
    }

    @Override
    public String toString() {
        // Prints each dependency object's own toString, or null for one that was not set.
        return "ShareSdkConfig{app=" + appConfig + ", download=" + downloadConfig + ", key=" + keyConfig
                + ", network=" + networkConfig + ", image=" + imageConfig + ", monitor=" + monitorConfig
                + ", permission=" + permissionConfig + ", ui=" + uiConfig + "}";
    }

    /**
     * Each setter writes into the one config this builder created and returns the builder for
     * chaining.
     */
    public static class Builder {
        private final ShareSdkConfig config = new ShareSdkConfig();

        public Builder setAppConfig(IShareAppConfig appConfig) {
            config.appConfig = appConfig;
            return this;
        }

        public Builder setDownloadConfig(IShareDownloadConfig downloadConfig) {
            config.downloadConfig = downloadConfig;
            return this;
        }

        public Builder setKeyConfig(IShareKeyConfig keyConfig) {
            config.keyConfig = keyConfig;
            return this;
        }

        public Builder setNetworkConfig(IShareNetworkConfig networkConfig) {
            config.networkConfig = networkConfig;
            return this;
        }

        public Builder setImageConfig(IShareImageConfig imageConfig) {
            config.imageConfig = imageConfig;
            return this;
        }

        public Builder setMonitorConfig(IShareEventConfig monitorConfig) {
            config.monitorConfig = monitorConfig;
            return this;
        }

        public Builder setPermissionConfig(ISharePermissionConfig permissionConfig) {
            config.permissionConfig = permissionConfig;
            return this;
        }

        public Builder setUIConfig(IShareUIConfig uiConfig) {
            config.uiConfig = uiConfig;
            return this;
        }

        public ShareSdkConfig build() {
            // Returns that same instance every time, so a setter called after build still changes
            // the config already handed out.
            return config;
        }
    }
}
