/*
 * Room database declaration for the three entities. Room generates the implementation, and each
 * abstract method returns the DAO of one table; exportSchema false keeps Room from writing schema
 * files.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The SDK database, tt_sdk.db (DatabaseHolder opens it and migrates older files up to this
 * version).
 */
@Database(entities = {UserInfoData.class, RequestCloudData.class, FusionUserInfoData.class},
        version = 20, exportSchema = false)
public abstract class SdkDatabase extends RoomDatabase {
    public abstract UserInfoDao userInfoDao();

    public abstract RequestCloudDao requestCloudDao();

    public abstract FusionUserInfoDao loadFusionUserInfoDao();
}
