/*
 * Base class for bridge method holders; it keeps the privilege checker that subclasses may
 * consult.
 */
package gsdk.impl.webview.DEFAULT;

import org.jetbrains.annotations.NotNull;

public abstract class BaseBridgeMethod {

    protected PrivilegeChecker callback;

    protected BaseBridgeMethod(@NotNull PrivilegeChecker callback) {
        this.callback = callback;
    }
}
