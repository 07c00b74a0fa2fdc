/*
 * Fixes ApiTask's type arguments to NetworkErrorHelper<TicketInfo> and TicketInfo.
 */
package gsdk.library.wrapper_account;

public abstract class TicketTask extends ApiTask<NetworkErrorHelper<TicketInfo>, TicketInfo> {
}
