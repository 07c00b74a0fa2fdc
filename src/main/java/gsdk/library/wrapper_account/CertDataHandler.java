/*
 * API handler for the method name bytedcert.getData; it forwards the request to the message center
 * as message 4 and returns no response string.
 */
package gsdk.library.wrapper_account;

public class CertDataHandler implements ApiHandler  {
    private String apiMethodName = "bytedcert.getData";
    @Override
    public String handle(ApiContext apiContext, ApiRequest apiRequest) {
        // message id 4: certification data request
        MessageCenter.getInstance().sendMessage(4,
                apiRequest);
        return null;
    }

    @Override
    public String methodName() {
        return apiMethodName;
    }
}
