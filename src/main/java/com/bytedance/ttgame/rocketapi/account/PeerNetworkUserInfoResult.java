package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

/**
 * Result of the silent login on a poor network (autoLoginWithPoorNetwork); gsdkError tells why it
 * failed.
 */
@Keep
public class PeerNetworkUserInfoResult extends UserInfoResult {
}
