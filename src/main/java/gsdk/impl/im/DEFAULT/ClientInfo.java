/*
 * Plain holder of the credentials, ids and server URLs that WsConnectionManager.connectWs turns
 * into connect options and headers.
 */
package gsdk.impl.im.DEFAULT;

import java.util.List;

public class ClientInfo {
    public String token;
    public String ticket;
    public String deviceId;
    public String installId;
    public List<String> urls;
    public int appId;
    public int uid;
}
