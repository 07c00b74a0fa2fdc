/*
 * Runs the fetch of a value that is kept in a local database and refreshed from a server. It
 * connects loadFromDb, shouldFetch, createCall and saveCallResult through a MediatorLiveData. Each
 * step replaces the sources that the previous step added. All LiveData work runs on the main
 * thread, and saving runs on diskIO.
 */
package com.bytedance.ttgame.main.internal.net;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * A value kept in the local database and refreshed from the server. asLiveData first reports LOADING, then
 * reads the database; when shouldFetch says so it calls the server (LOADING with the stored value meanwhile),
 * saves a successful answer on the disk executor and reports the database's new value as SUCCESS; a failed
 * call goes to onFetchFailed and is reported as ERROR with the stored value. Without a fetch the stored value
 * is reported as SUCCESS.
 *
 * @param <ResultType>  the stored value
 * @param <RequestType> the server's answer
 */
public abstract class NetworkBoundResource<ResultType, RequestType> {
    private final Executor diskIO;
    private final Executor mainThread;
    /**
     * Its sources are swapped as the work moves on; what it emits is what asLiveData hands out.
     */
    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();
    /**
     * This is guarded by synchronized (this) in asLiveData, so start runs once per instance.
     */
    private boolean started;

    /**
     * @param diskIO     runs saveCallResult
     * @param mainThread runs the LiveData work when asLiveData is called from another thread
     */
    public NetworkBoundResource(Executor diskIO, Executor mainThread) {
        this.diskIO = diskIO;
        this.mainThread = mainThread;
    }

    private void start() {
        result.setValue(Resource.loading(null));
        final LiveData<ResultType> dbSource = loadFromDb();
        result.addSource(dbSource, data -> {
            // Only the first database value decides whether to fetch. The source is removed first
            // because MediatorLiveData throws when the same source is added again with a different
            // observer.
            result.removeSource(dbSource);
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource);
            } else {
                // Keeps following the database, so later changes to the stored value are reported
                // as SUCCESS too.
                result.addSource(dbSource, newData -> setValue(Resource.success(newData)));
            }
        });
    }

    private void fetchFromNetwork(final LiveData<ResultType> dbSource) {
        final LiveData<ApiResponse<RequestType>> apiResponse = createCall();
        // While the call runs, any database change is reported as LOADING with the new stored
        // value.
        result.addSource(dbSource, newData -> setValue(Resource.loading(newData)));
        result.addSource(apiResponse, response -> {
            result.removeSource(apiResponse);
            // Both sources are dropped before the outcome is handled, so a second answer or
            // database change cannot run this block or clash with the re-added dbSource.
            result.removeSource(dbSource);
            final RequestType body = response == null ? null : processResponse(response);
            // A 2xx answer with a null body fails. For example, a 204 with no body calls
            // onFetchFailed(null) and is reported as ERROR with "empty response", because
            // errorMessage is null on success.
            if (response != null && response.isSuccessful() && body != null) {
                diskIO.execute(() -> {
                    saveCallResult(body);
                    // A fresh loadFromDb is observed after the save, back on mainThread, because
                    // addSource must run on the main thread. The server's log id is attached to
                    // every SUCCESS that follows.
                    mainThread.execute(() -> result.addSource(loadFromDb(),
                            newData -> setValue(Resource.success(newData, response.logId))));
                });
            } else {
                onFetchFailed(body);
                final String message = response == null ? "no response"
                        : response.errorMessage != null ? response.errorMessage : "empty response";
                final String logId = response == null ? null : response.logId;
                // The stored value goes with the error, so observers can keep showing it.
                result.addSource(dbSource, newData -> setValue(Resource.error(message, newData, logId)));
            }
        });
    }

    private void setValue(Resource<ResultType> newValue) {
        if (!Objects.equals(result.getValue(), newValue)) {
            result.setValue(newValue);
        }
    }

    /** The value to save from a successful answer; its body by default. */
    protected RequestType processResponse(ApiResponse<RequestType> response) {
        // Subclasses can override this to unwrap or check the answer. Returning null sends a 2xx
        // answer down the failure path.
        return response.body;
    }

    /** Called on the disk executor with the body of a successful answer. */
    protected abstract void saveCallResult(@NonNull RequestType item);

    /** Whether the server is asked, given the stored value. */
    protected abstract boolean shouldFetch(@Nullable ResultType data);

    @NonNull
    protected abstract LiveData<ResultType> loadFromDb();

    @NonNull
    protected abstract LiveData<ApiResponse<RequestType>> createCall();

    /** Called on the main thread when the server call failed; response is the answer's body if it had one. */
    protected void onFetchFailed(RequestType response) {
    }

    /** The reports of this resource; the first call starts the work. */
    public LiveData<Resource<ResultType>> asLiveData() {
        synchronized (this) {
            if (started) {
                return result;
            }
            started = true;
        }
        // start touches the MediatorLiveData, so it must run on the main thread. From any other
        // thread it is queued on mainThread, and result is returned before anything has been
        // emitted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start();
        } else {
            mainThread.execute(this::start);
        }
        return result;
    }
}
