/*
 * Outcome of releasing a guest account. needLogout starts false, which matches the failed-release
 * meaning in its comment.
 */
package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

import com.bytedance.ttgame.base.GSDKError;

@Keep
public class ReleaseResult {
    public GSDKError gsdkError;
    // 是否需要登出，true:释放成功，需要登出；false：释放失败，不需要登出
    public boolean needLogout;

    @Override
    public String toString() {
        return "ReleaseResult{" +
                "gsdkError=" + gsdkError +
                ", needLogout=" + needLogout +
                '}';
    }
}
