/*
 * Pair of title and detail strings shown as one row by AppliesForLogoffAdapter.
 */
package gsdk.library.tt_sdk_account_impl;

public class LogoffItem {
    public String tvTitle;
    public String tvDetail;

    public LogoffItem(String tvTitle, String tvDetail) {
        this.tvTitle = tvTitle;
        this.tvDetail = tvDetail;
    }
}
