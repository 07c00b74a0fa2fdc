package gsdk.impl.core.DEFAULT;

/**
 * Contract for deciding whether a memory record passes a check.
 */
public interface RecordChecker {
    boolean check(MemoryRecord value);
}
