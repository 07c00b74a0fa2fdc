/*
 * Holds the outcome of a check, with a success flag, a message and extra string pairs.
 */
package gsdk.impl.core.DEFAULT;

import java.util.HashMap;

public class CheckResult {
    /**
     * Private, so create is the only way to build one; as written the arguments are not kept, and
     * the getters return false, an empty string and null.
     */
    private CheckResult(boolean success, String message, HashMap<String, String> extras)  {

    }

    public static CheckResult create(boolean success,  String message, HashMap<String, String> extras) {
        return new CheckResult(success, message, extras);
    }

    public boolean isSuccess() {
        return false;
    }

    public String getMessage() {
        return "";
    }

    public HashMap<String, String> getExtras() {
       return null;
    }
}
