/*
 * One of the two methods is called once per requestAsync call, either on the calling thread or on
 * OkHttp's callback thread.
 */
package gsdk.impl.main.DEFAULT;

/**
 * The answer of an HttpClient.requestAsync call.
 */
public interface HttpCallback {
    void onSuccess(HttpResponse httpResponse);

    void onFailure(Exception exception);
}
