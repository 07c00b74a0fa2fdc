/*
 * Lets modules turn an int user type into a name without depending on the account implementation.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * Names the login platform of a user type (e.g. "google" for the Google user type).
 */
public interface ILoginPlatformUtil extends IModuleApi {
    String getPlatformNameByUserType(int userType);
}
