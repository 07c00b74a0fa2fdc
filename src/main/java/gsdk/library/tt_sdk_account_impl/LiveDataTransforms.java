/*
 * switchMap maps each source value through mapFunction to an inner LiveData and forwards that
 * inner LiveData's values into a SingleLiveEvent result. Only the most recently returned inner
 * LiveData feeds the result, and a null return leaves no inner source.
 */
package gsdk.library.tt_sdk_account_impl;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/**
 * {@link LiveData} 变换帮助类
 *
 */
public class LiveDataTransforms {

    /**
     * 类似 Rxjava#flatMap 作用，在数据源变换事件流。
     * 其实现原理是对数据源订阅了一层新的数据事件流，在新的事件流订阅中去改变发送事件。
     */
    @MainThread
    public static <X, Y> SingleLiveEvent<Y> switchMap(
            @NonNull LiveData<X> source,
            @NonNull final Function1<X, LiveData<Y>> mapFunction) {
        // 创建中介者 LiveData 作为变换结果数据
        final SingleLiveEvent<Y> result = new SingleLiveEvent<>();

        result.addSource(source, new Observer<X>() {
            // 临时数据源
            LiveData<Y> currentSource;

            @Override
            public void onChanged(@Nullable X x) {
                // 根据当前的数据结果（可能为空）获取到最新的数据源
                LiveData<Y> newLiveData = mapFunction.invoke(x);
                // 判断数据源是否有更新，若无则直接返回
                if (currentSource == newLiveData) {
                    // The same instance returned again keeps its existing subscription. Adding it
                    // a second time with a new observer would make MediatorLiveData throw
                    // IllegalArgumentException.
                    return;
                }

                // Removing the old inner source before switching stops its late emissions from
                // reaching the result.
                if (currentSource != null) {
                    // 移除原来的临时数据源
                    result.removeSource(currentSource);
                }
                // 更新当前临时数据源
                currentSource = newLiveData;

                if (currentSource != null) {
                    // 向中介者 LiveData 添加临时数据源事件通知
                    result.addSource(currentSource, new Observer<Y>() {
                        @Override
                        public void onChanged(@Nullable Y y) {
                            // SingleLiveEvent.setValue marks the value pending, so each forwarded
                            // value reaches the result's observer once.
                            result.setValue(y);
                        }
                    });
                }
            }
        });

        return result;
    }
}
