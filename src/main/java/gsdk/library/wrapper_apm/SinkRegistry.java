/*
 * Holds at most one Sink that receives dispatched messages; when none is set, dispatch drops them.
 */
package gsdk.library.wrapper_apm;

public final class SinkRegistry {

  private static Sink sink;

  public static void dispatch(String message) {
    // Copying the field first keeps a concurrent setSink(null) from causing a call on null after
    // the check.
    Sink ref = sink;
    if(ref != null)
      ref.write(message);
  }

  public static void setSink(Sink sink) {
    SinkRegistry.sink = sink;
  }

  public static abstract class Sink {

    protected abstract String getTag();
    protected abstract void write(String message);
  }
}
