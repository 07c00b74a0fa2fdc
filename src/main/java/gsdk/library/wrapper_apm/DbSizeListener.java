/*
 * Callback that receives the database sizes gathered in one collection, as a list.
 */
package gsdk.library.wrapper_apm;

import java.util.List;

public interface DbSizeListener {
    /**
     * One record per database of the app, possibly none.
     */
    void onSizesCollected(List<DbSizeRecord> list);
}
