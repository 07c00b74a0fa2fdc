/*
 * Reports this process's Java heap in megabytes through one shared instance, from the figures that
 * Runtime gives.
 */
package gsdk.library.wrapper_apm;

/**
 * The Java heap of this process in megabytes: in use now, and the most it may grow to.
 */
public class DefaultDoubleMetrics implements DoubleMetrics {
    private static final DefaultDoubleMetrics INSTANCE = new DefaultDoubleMetrics();
    private static final double MB = 1024d * 1024d;

    public static DefaultDoubleMetrics getInstance() {
        return INSTANCE;
    }

    @Override
    public double getCurrentValue() {
        Runtime runtime = Runtime.getRuntime();
        // Used heap is allocated minus free, divided by a double so the fraction is kept: 64 MiB
        // total with 16 MiB free gives 48.0.
        return (runtime.totalMemory() - runtime.freeMemory()) / MB;
    }

    @Override
    public double getMaxValue() {
        return Runtime.getRuntime().maxMemory() / MB;
    }
}
