/*
 * Gson fills these two public strings from the JSON keys user_agreement_url and privacy_policy; a
 * key missing from the answer leaves its field null.
 */
package com.bytedance.ttgame.sdk.module.account.pojo;

import com.google.gson.annotations.SerializedName;

/** The pages of the user agreement and of the privacy policy. */
public class ProtocolAddressData {
    @SerializedName("user_agreement_url")
    public String userAgreementUrl;
    @SerializedName("privacy_policy")
    public String privacyPolicy;
}
