package gsdk.impl.core.DEFAULT;

/**
 * Contract for deciding whether a memory record is accepted by a filter.
 */
public interface RecordFilter {
    boolean accept(MemoryRecord value);
}
