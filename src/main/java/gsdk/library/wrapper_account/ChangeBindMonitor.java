/*
 * Specializes the generic ApmMonitor to ChangeBindResult without adding any members.
 */
package gsdk.library.wrapper_account;

public abstract class ChangeBindMonitor extends ApmMonitor<ChangeBindResult> {
}
