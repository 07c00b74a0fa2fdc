/*
 * An interface with two methods. FpsMonitor tracers register and unregister through it to receive
 * frame timings.
 */
package gsdk.library.wrapper_apm;

/**
 * The frame source of the scroll fps tracers (FpsMonitor.setCallback): while a tracer is added it
 * hands it each frame through FpsMonitor.onFrame(frame start, frame end), both uptime ms.
 */
public interface TraceCallback {
    void addTracer(FpsMonitor tracer);

    void removeTracer(FpsMonitor tracer);
}
