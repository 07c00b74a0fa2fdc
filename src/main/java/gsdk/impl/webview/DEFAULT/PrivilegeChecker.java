package gsdk.impl.webview.DEFAULT;

import gsdk.library.wrapper_jsbridge.bq;

public interface PrivilegeChecker {

    boolean checkPrivilege(bq context);
}
