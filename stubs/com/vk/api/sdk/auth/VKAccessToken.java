package com.vk.api.sdk.auth;

/** Stand-in for the VK SDK's access token (the VK SDK is not used here): the token and what came with it. */
public class VKAccessToken {
    private final Integer userId;
    private final String accessToken;
    private final String secret;
    private final long created;
    private final String email;
    private final String phone;
    private final String phoneAccessKey;

    public VKAccessToken(Integer userId, String accessToken, String secret, long created, String email, String phone,
                         String phoneAccessKey) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.secret = secret;
        this.created = created;
        this.email = email;
        this.phone = phone;
        this.phoneAccessKey = phoneAccessKey;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSecret() {
        return secret;
    }

    public long getCreated() {
        return created;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneAccessKey() {
        return phoneAccessKey;
    }
}
