package com.bytedance.apm;

/**
 * Stand-in for the APM SDK's performance config (the maker's library, which no registry serves): the one switch the
 * launch's slow-message monitor sets, whether the slow-message reports carry the message itself.
 */
public final class PerfConfig {
    private static volatile boolean reportMessage;

    private PerfConfig() {
    }

    /** From now on each slow-message report carries the message's dispatch line. */
    public static void setReportMessage() {
        reportMessage = true;
    }

    public static boolean isReportMessage() {
        return reportMessage;
    }
}
