/*
 * Holds plain share counters; success and fail counts start at 0 and change only through their
 * setters.
 */
package gsdk.library.wrapper_share;

@SuppressWarnings("unused")
public class ShareStats {
    private int successCount = 0;
    private int failCount = 0;
    private int totalCount;
    private int pendingCount;

    public ShareStats() {
    }

    public int getSuccessCount() {
        return successCount;
    }

    /**
     * Overwrites the count instead of adding to it; to count one more success, pass
     * getSuccessCount() + 1.
     */
    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getPendingCount() {
        return pendingCount;
    }
}
