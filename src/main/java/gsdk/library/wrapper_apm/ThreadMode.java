/*
 * A single mode: spans are run and timed serially on the caller's thread. The session records this
 * mode's name in its report.
 */
package gsdk.library.wrapper_apm;

/**
 * Which threads a trace session's spans run on: SERIAL_WRAPPER_MODE, one after another on the thread of
 * the caller (which wraps them), so each span is timed where it is started and ended.
 */
public enum ThreadMode {
    SERIAL_WRAPPER_MODE
}
