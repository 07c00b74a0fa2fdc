/*
 * Specializes the generic ApmMonitor to BindResult without adding any members.
 */
package gsdk.library.wrapper_account;

public abstract class BindMonitor extends ApmMonitor<BindResult> {
}
