/*
 * Describes one channel's connection and can only be made through Builder.create(channelId)
 * followed by build. The constructor copies the builder's url list and header map, so later
 * changes to the caller's collections or to the builder do not reach a built instance, and null
 * collections become empty ones. MessageHandler reads the public fields directly to build the
 * socket URL and its headers, while the IWsApp getters and toJson expose the same values under the
 * engine's names.
 */
package gsdk.library.wrapper_net;

import com.bytedance.common.wschannel.app.IWsApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a long connection of a channel is made with: the urls to try in order, the ids of the app,
 * user and device sent as query parameters, and the headers. It is the channel's app registration
 * (IWsApp) as the engine keeps it: the ticket is the app key, the version code the app version and
 * uid the FPID.
 */
public class ConnectOptions implements IWsApp {
    public final int channelId;
    public final String deviceId;
    public final int uid;
    public final int appId;
    public final String ticket;
    public final String installId;
    public final int versionCode;
    public final List<String> urls;
    public final Map<String, String> headers;

    private ConnectOptions(Builder b) {
        channelId = b.channelId;
        deviceId = b.deviceId;
        uid = b.uid;
        appId = b.appId;
        ticket = b.ticket;
        installId = b.installId;
        versionCode = b.versionCode;
        // A null list becomes an empty one, so getConnectUrls and toJson never see null.
        urls = b.urls == null ? new ArrayList<String>() : new ArrayList<>(b.urls);
        headers = b.headers == null ? new HashMap<String, String>() : new HashMap<>(b.headers);
    }

    @Override
    public int getChannelId() {
        return channelId;
    }

    @Override
    public int getAppId() {
        return appId;
    }

    @Override
    public String getAppKey() {
        return ticket;
    }

    @Override
    public int getAppVersion() {
        return versionCode;
    }

    @Override
    public List<String> getConnectUrls() {
        return urls;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public int getFPID() {
        return uid;
    }

    @Override
    public String getInstallId() {
        return installId;
    }

    @Override
    public int getPlatform() {
        // The platform is a fixed zero, and toJson writes the same constant.
        return 0;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Headers are left out of the JSON. A null deviceId, ticket or installId leaves its key
        // out, because org.json's put removes the name when the value is null.
        return new JSONObject()
                .put("channel_id", channelId)
                .put("app_id", appId)
                .put("app_key", ticket)
                .put("app_version", versionCode)
                .put("urls", new JSONArray(urls))
                .put("device_id", deviceId)
                .put("fpid", uid)
                .put("install_id", installId)
                .put("platform", 0);
    }

    /**
     * Unset ints stay 0, and unset strings and collections stay null. build may be called more
     * than once, and each call makes an independent copy.
     */
    public static class Builder {
        /**
         * Final and set by create, so it is the only value a builder cannot change afterwards.
         */
        private final int channelId;
        private String deviceId;
        private int uid;
        private int appId;
        private String ticket;
        private String installId;
        private int versionCode;
        private List<String> urls;
        private Map<String, String> headers;

        private Builder(int channelId) {
            this.channelId = channelId;
        }

        public static Builder create(int channelId) {
            return new Builder(channelId);
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder uid(int uid) {
            this.uid = uid;
            return this;
        }

        public Builder appId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder ticket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public Builder installId(String installId) {
            this.installId = installId;
            return this;
        }

        public Builder versionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        /**
         * The list is kept by reference until build copies it, so changes made to it before build
         * still count.
         */
        public Builder urls(List<String> urls) {
            this.urls = urls;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public ConnectOptions build() {
            return new ConnectOptions(this);
        }
    }
}
