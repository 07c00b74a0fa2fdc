/*
 * Specializes the generic ApmMonitor to UnbindResult without adding any members.
 */
package gsdk.library.wrapper_account;

public abstract class UnbindMonitor extends ApmMonitor<UnbindResult> {
}
