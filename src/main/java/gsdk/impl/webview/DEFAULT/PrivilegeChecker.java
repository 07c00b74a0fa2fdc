/*
 * Decides whether the page behind a bridge context may use a privileged bridge call.
 */
package gsdk.impl.webview.DEFAULT;

import gsdk.library.wrapper_jsbridge.JsBridgeContext;

public interface PrivilegeChecker {

    boolean checkPrivilege(JsBridgeContext context);
}
