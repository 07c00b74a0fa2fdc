/*
 * The contract the engine calls for each register attempt; RegisterBase implements it, and
 * RegisterManager supplies the instance used.
 */
package gsdk.library.wrapper_applog;

import org.json.JSONObject;

/**
 * Performs one register request with the header given and returns the service's reply, or null
 * when no register address answered with ids.
 */
interface RegisterHandler {
    RegisterResult register(JSONObject header) throws Exception;

    /**
     * Whether rounds run on the engine's own thread rather than the caller's.
     */
    boolean isAsync();
}
