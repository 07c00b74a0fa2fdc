/*
 * Remembers each database's last measured size by name between calls of the synchronized collect,
 * which builds the records and then hands them to the current listener on the calling thread.
 */
package gsdk.library.wrapper_apm;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Measures the app's databases (the main file of each, without its journal). Each collection gives
 * the listener every database's size at the previous collection (or now, the first time) and now.
 */
public class DbSizeCollector {
    private static final DbSizeCollector INSTANCE = new DbSizeCollector();

    private final Map<String, Long> lastSizes = new HashMap<>();
    private volatile DbSizeListener listener;

    public static DbSizeCollector getInstance() {
        return INSTANCE;
    }

    public void setListener(DbSizeListener listener) {
        this.listener = listener;
    }

    public synchronized List<DbSizeRecord> collect() {
        List<DbSizeRecord> records = new ArrayList<>();
        Context context = ApmContext.getApplication();
        String[] names = context == null ? null : context.databaseList();
        if (names != null) {
            for (String name : names) {
                // Skips the side files of journal and WAL modes, so each database yields one
                // record.
                if (name.endsWith("-journal") || name.endsWith("-wal") || name.endsWith("-shm")) {
                    continue;
                }
                File file = context.getDatabasePath(name);
                // File.length gives 0 for a file that does not exist.
                long size = file.length();
                Long before = lastSizes.put(name, size);
                // A first sighting uses the current size for both, e.g. 4096 and then 8192 on the
                // next call gives (4096, 4096) and then (4096, 8192).
                records.add(new DbSizeRecord(name, before == null ? size : before, size));
            }
        }
        DbSizeListener current = listener;
        if (current != null) {
            current.onSizesCollected(records);
        }
        return records;
    }
}
