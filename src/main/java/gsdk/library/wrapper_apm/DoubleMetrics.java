/*
 * Exposes a current and a maximum reading, both as doubles.
 */
package gsdk.library.wrapper_apm;

public interface DoubleMetrics {

    double getCurrentValue();

    double getMaxValue();
}
