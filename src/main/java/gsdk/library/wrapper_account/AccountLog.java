/*
 * Sends log lines to an installable sink, or to the utility Logger when no sink is set.
 */
package gsdk.library.wrapper_account;

import gsdk.library.wrapper_utility.Logger;

public class AccountLog {

    public static LogSink sLog;

    public static void log(String tag, String msg) {
        // The static is read once, so a concurrent reset cannot null it between the check and the
        // call.
        final LogSink log = sLog;
        if (log != null) {
            log.log(tag, msg);
        } else {
            Logger.log(tag, msg);
        }
    }

    public interface LogSink {
        void log(String tag, String msg);
    }
}
