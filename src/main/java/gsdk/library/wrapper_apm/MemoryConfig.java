/*
 * Settings for memory collection. The constructor replaces an out-of-range interval, and the
 * threshold getter substitutes a default on read. Stored values otherwise stay raw, and only the
 * two flags with setters can change after construction.
 */
package gsdk.library.wrapper_apm;

public final class MemoryConfig {

    public static final double DEFAULT_TOP_CHECK_THRESHOLD = 0.8;
    public static final double MIN_TOP_CHECK_THRESHOLD = 0.5;
    public static final long DEFAULT_COLLECTION_INTERVAL = 120;

    private long collectionInterval;
    private double topCheckThreshold;
    private boolean stopWhenBackground;
    private boolean realTimeMemEnable;
    private boolean uploadEnable;
    private boolean apm6SampleEnable;

    public MemoryConfig(long collectionInterval, double topCheckThreshold, boolean stopWhenBackground, boolean realTimeMemEnable, boolean uploadEnable, boolean apm6SampleEnable ) {
        // A zero or negative interval becomes 120; for example 0 or -5 stores 120, while 30 stores
        // 30.
        if (collectionInterval <= 0) {
            this.collectionInterval = DEFAULT_COLLECTION_INTERVAL;
        } else {
            this.collectionInterval = collectionInterval;
        }
        // Stored without checks; getTopCheckThreshold applies the lower bound.
        this.topCheckThreshold = topCheckThreshold;
        this.apm6SampleEnable  = apm6SampleEnable;
        this.stopWhenBackground = stopWhenBackground;
        this.realTimeMemEnable = realTimeMemEnable;
        this.uploadEnable = uploadEnable;
    }

    public boolean isApm6SampleEnable() { return apm6SampleEnable; }

    public double getTopCheckThreshold() {
        // Only values strictly above 0.5 pass: 0.9 returns 0.9, but 0.5 or 0.3 return the 0.8
        // default.
        if (topCheckThreshold > MIN_TOP_CHECK_THRESHOLD) {
            return topCheckThreshold;
        }
        return DEFAULT_TOP_CHECK_THRESHOLD;
    }

    public long getCollectionInterval() {
        return collectionInterval;
    }

    public boolean isStopWhenBackground() {
        return stopWhenBackground;
    }

    public boolean isRealTimeMemEnable() { return realTimeMemEnable; }

    public boolean isUploadEnable() { return uploadEnable; }

    /**
     * One of only two mutators; the other fields keep their constructed values.
     */
    public void setRealTimeMemEnable(boolean value) {
        this.realTimeMemEnable = value;
    }

    public void setStopWhenBackground(boolean stopWhenBackground) {
        this.stopWhenBackground = stopWhenBackground;
    }

    @Override
    public String toString() {
        // Prints the raw stored threshold, which can differ from what getTopCheckThreshold
        // returns, e.g. 0.3 here versus 0.8 there.
        return "MemoryConfig{" +
                "memoryCollectionInterval=" + collectionInterval +
                ", memoryTopCheckThreshold=" + topCheckThreshold +
                ", isStopWhenBackground=" + stopWhenBackground +
                ", isRealTimeMemEnable=" + realTimeMemEnable +
                ", isUploadEnable=" + uploadEnable +
                ", isApm6SampleEnable=" + apm6SampleEnable +
                '}';
    }
}
