package gsdk.impl.core.DEFAULT;

/**
 * Callback contract for being told of each memory record.
 */
public interface RecordListener {
    void onRecord(MemoryRecord record);
}
