/*
 * Turns refresh calls into new cloud loads. Each value pushed into trigger makes switchMap call
 * the data source again and switch result over to the newest LiveData, dropping the previous one.
 */
package gsdk.impl.main.DEFAULT;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.RequestCloudData;

public class CloudRefresher {
    private final MutableLiveData<Resource<RequestCloudData>> trigger = new MutableLiveData();
    private LiveData<Resource<RequestCloudData>> result;

    public CloudRefresher(CloudDataSource dataSource) {
        // The trigger value is always null and fetchFrom ignores it; only the emission matters.
        // switchMap reacts only while result has an active observer.
        result = Transformations.switchMap(trigger, input -> {
            return fetchFrom(dataSource, input);
        });
    }

    private static LiveData fetchFrom(CloudDataSource dataSource, Resource input) {
        return dataSource.loadCloudData();
    }

    public void refresh() {
        // setValue may only be called on the main thread; postValue hands the update over from
        // other threads. Several posts made before the main thread runs collapse into one load.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            trigger.setValue(null);
        } else {
            trigger.postValue(null);
        }

    }

    public LiveData<Resource<RequestCloudData>> getResult() {
        return result;
    }
}
