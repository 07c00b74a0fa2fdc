package com.bytedance.ttgame.sdk.module.account.api;

/**
 * The SDK server's answer to gsdk/account/login as the account implementation's LoginApi2 reads it: its code
 * (0 success) and message, the same shape as the channel's SdkUserInfo.
 */
public class SdkUserInfo extends com.bytedance.ttgame.channel.account.SdkUserInfo {
}
