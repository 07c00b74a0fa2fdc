/*
 * Loads the cloud configuration as observable LiveData wrapped in Resource.
 */
package gsdk.impl.main.DEFAULT;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.RequestCloudData;

interface CloudDataSource {
    LiveData<Resource<RequestCloudData>> loadCloudData();
}
