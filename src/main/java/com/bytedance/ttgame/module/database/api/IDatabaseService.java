/*
 * Entry point to the SDK database. getFusionUserInfoDao and loadFusionUserInfoDao reach the same
 * table, one decrypting and one raw, while the table behind requestCloudDao has no encrypted
 * columns.
 */
package com.bytedance.ttgame.module.database.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/** The SDK database and its DAOs. */
public interface IDatabaseService extends IModuleApi {
    /** Opens the database; the other methods open it too when it is not yet open. */
    void init();

    RequestCloudDao requestCloudDao();

    /** The accounts, their encrypted columns decrypted. */
    UserInfoDao getUserInfoDao();

    /** The channel users, their encrypted columns decrypted. */
    FusionUserInfoDao getFusionUserInfoDao();

    /** The channel users as stored. */
    FusionUserInfoDao loadFusionUserInfoDao();
}
