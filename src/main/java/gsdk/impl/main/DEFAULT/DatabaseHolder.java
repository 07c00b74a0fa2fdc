/*
 * Holds one process-wide Room SdkDatabase stored under DB_NAME and registers schema migrations
 * from version 1 through 20. init must run with a Context before the first getInstance, because
 * the private constructor builds the database from the static appContext. getInstance creates the
 * holder lazily, using double-checked locking on a volatile field. Each Migration adds columns to
 * request_cloud, user_info or fusion_userinfo, except 9→10, which creates fusion_userinfo. Room
 * runs them in order from the stored version up to the version declared on SdkDatabase.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bytedance.ttgame.module.database.api.SdkDatabase;

import timber.log.Timber;

public class DatabaseHolder {
    /**
     * Read only when the holder is built. Changing it after the first getInstance does not affect
     * the database already built. Changing it before then points Room at a different file.
     */
    public static String DB_NAME = "tt_sdk.db";
    /**
     * Declared volatile so that a thread seeing a non-null instance also sees its fully built
     * fields under double-checked locking.
     */
    private static volatile DatabaseHolder instance;
    public static void init(Context context) {
        // Stores the application context rather than the passed one, so the static field does not
        // keep a shorter-lived Context alive.
        appContext = context.getApplicationContext();
    }
    public static DatabaseHolder getInstance() {
        // The first check skips locking once the holder exists. The second check, under the class
        // lock, stops two racing threads from each building a database.
        if (instance == null) {
            synchronized (DatabaseHolder.class) {
                if (instance == null) {
                    instance = new DatabaseHolder();
                }
            }
        }
        return instance;
    }
    private SdkDatabase database;
    /**
     * Set only by init, and null until it runs.
     */
    private static Context appContext;

    private DatabaseHolder() {
        // build() only configures Room; the file is opened and migrations run on first access.
        // Migration errors therefore surface at that point, not inside this try.
        try {
            // Every step from 1 to 20 is listed. With a step missing, Room has no upgrade path
            // from an older stored version and throws when opening.
            database = Room.databaseBuilder(appContext, SdkDatabase.class, DB_NAME).addMigrations(MIGRATION_1_2
                    , MIGRATION_2_3
                    , MIGRATION_3_4
                    , MIGRATION_4_5
                    , MIGRATION_5_6
                    , MIGRATION_6_7
                    , MIGRATION_7_8
                    , MIGRATION_8_9
                    , MIGRATION_9_10
                    , MIGRATION_10_11
                    , MIGRATION_11_12
                    , MIGRATION_12_13
                    , MIGRATION_13_14
                    , MIGRATION_14_15
                    , MIGRATION_15_16
                    , MIGRATION_16_17
                    , MIGRATION_17_18
                    , MIGRATION_18_19
                    , MIGRATION_19_20).build();
        } catch (Exception e) {
            // If building fails, the exception is logged and this holder still becomes the
            // singleton, so getDatabase returns null from then on.
            e.printStackTrace();
            Timber.tag("gsdk").e(e);
        }
    }

    /**
     * May return null if construction failed; every call returns the same instance.
     */
    public SdkDatabase getDatabase() {
        return database;
    }

    /**
     * Each migration must leave the tables matching the entities of SdkDatabase. Room checks the
     * schema after migrating and throws on mismatched columns, types or nullability.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE request_cloud  ADD COLUMN little_helper TEXT");
        }
    };

    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_info  ADD COLUMN email TEXT");
        }
    };

    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite can add a NOT NULL column to a table that already holds rows only when the
            // column has a default. Here existing rows get 1.
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN display_visitor INTEGER NOT NULL DEFAULT 1");
        }
    };

    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN hide_login_way TEXT");
        }
    };

    private static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN one_key_conf TEXT");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN login_list TEXT");
        }
    };

    private static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_info ADD COLUMN aweme_name TEXT");
            database.execSQL("ALTER TABLE user_info ADD COLUMN toutiao_name TEXT");
            // Existing user_info rows get 1 for both is_new flags, 0 for can_bind_visitor and 1
            // for login_way.
            database.execSQL("ALTER TABLE user_info ADD COLUMN aweme_is_new INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE user_info ADD COLUMN toutiao_is_new INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE user_info ADD COLUMN can_bind_visitor INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE user_info ADD COLUMN login_way INTEGER NOT NULL DEFAULT 1");
        }
    };

    private static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Existing request_cloud rows get 10 here, unlike the 0 or 1 defaults used by the
            // other added integer columns.
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN unlimited_visitor_status INTEGER NOT NULL DEFAULT 10");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN multi_bind_status INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN to_resolve_domains TEXT");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN game_net_quality_report INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE user_info ADD COLUMN connect_infos TEXT");
        }
    };
    private static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN zb_protocol_url TEXT");
            database.execSQL("ALTER TABLE user_info ADD COLUMN aweme_sec_platform_uid TEXT");
        }
    };

    private static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Creates a new table instead of altering one: channel_userId is its NOT NULL primary
            // key and the other columns are nullable TEXT. MIGRATION_13_14 adds a column to this
            // table, so this step must run before that one.
            database.execSQL("CREATE TABLE fusion_userinfo (" +
                    "channel_userId TEXT PRIMARY KEY NOT NULL," +
                    "sdkOpenId TEXT," +
                    "accessToken TEXT," +
                    "create_time TEXT)");
        }
    };

    private static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN is_can_unbind INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN bind_limit INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN pass_emulator INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE user_info ADD COLUMN uuid TEXT");
        }
    };

    private static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // multi_bind_status now exists on both request_cloud (added in 7→8) and user_info, as
            // separate columns.
            database.execSQL("ALTER TABLE user_info ADD COLUMN multi_bind_status INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE user_info ADD COLUMN conflict_user_id INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN display_visitor_conf INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN gate_type INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN age_limit INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_info ADD COLUMN is_sc_login INTEGER NOT NULL DEFAULT 0");
        }
    };


    private static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Rows stored before version 14 get encrypted = 0 in both user_info and
            // fusion_userinfo.
            database.execSQL("ALTER TABLE user_info ADD COLUMN encrypted INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE fusion_userinfo ADD COLUMN encrypted INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN gate_cd INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration MIGRATION_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Existing rows get 1, the same default given to pass_emulator in 10→11.
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN pass_emulator_payment INTEGER NOT NULL DEFAULT 1");
        }
    };

    private static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_info ADD COLUMN account_code TEXT");
        }
    };

    private static final Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_info ADD COLUMN huoshan_name TEXT");
            // This step touches two tables: a name column on user_info and skin on request_cloud.
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN skin TEXT");
        }
    };

    private static final Migration MIGRATION_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_info ADD COLUMN xigua_name TEXT");
            database.execSQL("ALTER TABLE user_info ADD COLUMN cancel_logoff INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration MIGRATION_19_20 = new Migration(19, 20) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Last listed step; a database version above 20 needs another Migration added to the
            // builder list.
            database.execSQL("ALTER TABLE user_info ADD COLUMN taptap_name TEXT");
        }
    };
}
