/*
 * An immutable record of one stack sample; toString puts the time on its own line, followed by the
 * frame text exactly as it was stored.
 */
package gsdk.library.wrapper_apm;

/** One sample of a thread's stack: when it was taken (uptime ms) and the frames, one a line. */
public class StackSample {
    public final long time;
    public final String stack;

    public StackSample(long time, String stack) {
        this.time = time;
        this.stack = stack;
    }

    @Override
    public String toString() {
        return time + "\n" + stack;
    }
}
