/*
 * Handlers are told apart by methodName, which a bridge request carries in its url field.
 */
package gsdk.library.wrapper_account;

/** A bridge method that a web page of the captcha or certification may call (methodName); handle answers it (null: answered later). */
public interface ApiHandler {
    String handle(ApiContext apiContext, ApiRequest apiRequest);

    String methodName();
}
