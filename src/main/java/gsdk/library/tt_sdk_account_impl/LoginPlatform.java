/*
 * Enumerates the sign-in platforms. Each has a fixed name given at construction plus a mutable
 * platform id and auth type. Because enum constants are single shared instances, values set
 * through setPlatformId or setAuth are seen by every later reader in the process.
 */
package gsdk.library.tt_sdk_account_impl;

public enum LoginPlatform {
    Facebook("facebook"), Google("google"), Twitter("twitter"), Line("line"),
    Tiktok("tiktok"), Kakao("kakaotalk"), Vk("vk"), SuccessionCode("quote"),
    PASSWORD("password");

    /**
     * Null until setPlatformId is called; authType likewise starts at 0 until setAuth changes it.
     */
    private String platformId;
    private String platformName;
    private int authType; // auth type used by the platform login, set to 1 for Google

    private LoginPlatform(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String id) {
        this.platformId = id;
    }

    public String getPlatformName() {
        return platformName;
    }

    public int getAuth() {
        return authType;
    }

    public void setAuth(int authType) {
        this.authType = authType;
    }
}
