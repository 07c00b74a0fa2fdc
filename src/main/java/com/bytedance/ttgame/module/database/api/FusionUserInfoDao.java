package com.bytedance.ttgame.module.database.api;

import androidx.room.Dao;

/** The channel users of "fusion_userinfo". */
@Dao
public interface FusionUserInfoDao {
}
