/*
 * Reuses MobileBindInfo as its type argument, wrapped in NetworkErrorHelper, for ApiTask.
 */
package gsdk.library.wrapper_account;

public abstract class ForceBindTask extends ApiTask<NetworkErrorHelper<MobileBindInfo>, MobileBindInfo> {
}
