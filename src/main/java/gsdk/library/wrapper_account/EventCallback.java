/*
 * Authorization callback that also returns a JSON object when an event is sent.
 */
package gsdk.library.wrapper_account;

import org.json.JSONObject;

public interface EventCallback extends AuthCallback{
    public JSONObject onSendEvent();

}
