/*
 * Signal-quality levels ordered from POOR to EXCELLENT, with UNKNOWN last.
 */
package gsdk.library.wrapper_net;

public enum SignalQuality {
    POOR, MODERATE, GOOD, EXCELLENT, UNKNOWN
}
