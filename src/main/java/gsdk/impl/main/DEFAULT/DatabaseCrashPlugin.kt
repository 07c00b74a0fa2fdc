/*
 * Crash plugin that claims SQLite disk failures and passes them to an optional listener.
 */
package gsdk.impl.main.DEFAULT

import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.database.sqlite.SQLiteDiskIOException
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteFullException
import com.bytedance.ttgame.core.scheduler.SchedulerService
import com.bytedance.ttgame.sdk.module.utils.DeviceInfo

/**
 * 这里单独处理这类crash
 * android.database.sqlite.SQLiteDiskIOException
 * android.database.sqlite.SQLiteCantOpenDatabaseException
 * android.database.sqlite.SQLiteFullException
 */
class DatabaseCrashPlugin(private val listener: DatabaseExceptionListener?) : CrashPlugin() {

    interface DatabaseExceptionListener {
        fun onDatabaseException(thread: Thread?, throwable: Throwable?)
    }

    /**
     * Returns true only for a SQLiteFullException, SQLiteCantOpenDatabaseException or
     * SQLiteDiskIOException on a non-main thread while external storage reports no free space. For
     * example, a SQLiteDiskIOException on thread "main" returns false before storage is checked.
     */
    override fun handleException(thread: Thread, throwable: Throwable): Boolean {
        if (throwable !is SQLiteException) return false
        if ("main" == thread.name) return false
        // 剩余外部空间不大于0时才认为是sdcard坏了
        if (DeviceInfo.getAvailableExternalStorageSize() > 0) return false

        var hasError = false
        if (throwable is SQLiteFullException ||
            throwable is SQLiteCantOpenDatabaseException ||
            throwable is SQLiteDiskIOException
        ) {
            hasError = true
        }
        if (hasError && listener != null) {
            // The listener runs later on a scheduler executor, so handleException returns without
            // waiting for it.
            SchedulerService.getInstance().getExecutor(3)
                .execute { listener.onDatabaseException(thread, throwable) }
        }
        return hasError
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun getPluginName(): String {
        return "DatabaseExceptionPlugin"
    }
}
