/*
 * Sink that LogDispatcher forwards debug, info and warn messages to.
 */
package gsdk.library.wrapper_apm;

public interface LogDelegate {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void flush();
}
