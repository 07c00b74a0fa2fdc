/*
 * Room DAO for user_info; both reads sort by login_time, newest first, so element 0 is the account
 * used last.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/** The accounts that have signed in on this device ("user_info"), the latest first. */
@Dao
public interface UserInfoDao {
    /**
     * Observable form: Room re-runs the query when user_info changes, for example after insert or
     * deleteAccount, and pushes the new list to observers.
     */
    @Query("SELECT * FROM user_info ORDER BY login_time DESC")
    LiveData<List<UserInfoData>> getHistoryAccount();

    /** As getHistoryAccount, read at once on the calling thread (not the main one). */
    @Query("SELECT * FROM user_info ORDER BY login_time DESC")
    List<UserInfoData> getHistoryAccountByThread();

    /** Removes the account's row; gives the number of rows removed. */
    @Delete
    int deleteAccount(UserInfoData data);

    /** Stores the account as a row, replacing the row of the same user id; gives the row id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(UserInfoData data);
}
