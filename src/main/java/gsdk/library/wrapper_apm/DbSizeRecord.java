/*
 * Immutable value that pairs a database name with its byte size at the previous collection and at
 * this one. All three fields are set once in the constructor and are only read back through the
 * getters.
 */
package gsdk.library.wrapper_apm;

/**
 * The size in bytes of one of the app's databases at the last collection and at this one.
 */
public class DbSizeRecord {
    private final String name;
    private final long beforeSize;
    private final long afterSize;

    public DbSizeRecord(String name, long beforeSize, long afterSize) {
        this.name = name;
        this.beforeSize = beforeSize;
        this.afterSize = afterSize;
    }

    public String getName() {
        return name;
    }

    public long getBeforeSize() {
        return beforeSize;
    }

    public long getAfterSize() {
        return afterSize;
    }
}
