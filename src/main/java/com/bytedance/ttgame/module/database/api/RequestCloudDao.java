/*
 * Room DAO for the stored cloud config; both reads run the same query and take the row with the
 * highest id.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/** The last cloud config the server handed out ("request_cloud"). */
@Dao
public interface RequestCloudDao {
    /** Stores the config, in place of the row with the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RequestCloudData data);

    /**
     * Observable form: Room re-runs the query whenever request_cloud changes, and emits null while
     * the table is empty.
     */
    @Query("SELECT * FROM request_cloud ORDER BY id DESC LIMIT 1")
    LiveData<RequestCloudData> getLast();

    /** As getLast, read at once on the calling thread (not the main one); null when none. */
    @Query("SELECT * FROM request_cloud ORDER BY id DESC LIMIT 1")
    RequestCloudData getLastWithThread();
}
