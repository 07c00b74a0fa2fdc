/*
 * Holds account settings: an update interval in milliseconds, 600000 unless changed, and an
 * optional exception callback.
 */
package gsdk.library.wrapper_account;

public class AccountConfig {

    /**
     * update local data interval(ms)
     */
    private long updateInfoInterval = 600000;

    /**
     * Null until setInnerExceptionCatcher is called, and the getter returns it unchanged, so
     * callers must handle null.
     */
    private ExceptionCatcher exceptionCatcher;

    public long getUpdateInfoInterval() {
        return updateInfoInterval;
    }

    /**
     *
     * @param updateInfoInterval time(ms)
     * @return this config
     */
    public AccountConfig setUpdateInfoInterval(long updateInfoInterval) {
        this.updateInfoInterval = updateInfoInterval;
        // Returning this lets setters chain, e.g. new
        // AccountConfig().setUpdateInfoInterval(60000).
        return  this;
    }

    public void setInnerExceptionCatcher(ExceptionCatcher catcher) {
        this.exceptionCatcher = catcher;
    }

    public ExceptionCatcher getInnerExceptionCatcher() {
        return this.exceptionCatcher;
    }

    public interface ExceptionCatcher {
        void onException(Throwable e);
    }
}
