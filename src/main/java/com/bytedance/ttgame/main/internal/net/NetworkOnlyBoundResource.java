/*
 * Runs a server-only fetch with nothing cached. createCall is observed once through a
 * MediatorLiveData, and a single SUCCESS or ERROR follows the first LOADING. Work begins on the
 * first asLiveData call and runs on the main looper.
 */
package com.bytedance.ttgame.main.internal.net;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

/**
 * A value that comes from the server alone: asLiveData reports LOADING, calls the server once and reports
 * its answer's body as SUCCESS, or the failure as ERROR (after onFetchFailed).
 */
public abstract class NetworkOnlyBoundResource<T> {
    private final MediatorLiveData<Resource<T>> result = new MediatorLiveData<>();
    private boolean started;

    private void start() {
        result.setValue(Resource.loading(null));
        final LiveData<ApiResponse<T>> apiResponse = createCall();
        result.addSource(apiResponse, response -> {
            // The source is removed at the first answer, so at most one SUCCESS or ERROR follows
            // LOADING.
            result.removeSource(apiResponse);
            T body = response == null ? null : response.body;
            String logId = response == null ? null : response.logId;
            // A 2xx answer without a body is reported as ERROR with "empty response", since
            // errorMessage is null on success.
            if (response != null && response.isSuccessful() && body != null) {
                result.setValue(Resource.success(body, logId));
            } else {
                onFetchFailed();
                String message = response == null ? "no response"
                        : response.errorMessage != null ? response.errorMessage : "empty response";
                // An error carries no data, because there is no stored value to fall back on, but
                // it keeps the log id.
                result.setValue(Resource.error(message, null, logId));
            }
        });
    }

    @NonNull
    protected abstract LiveData<ApiResponse<T>> createCall();

    /** Called on the main thread when the server call failed. */
    protected void onFetchFailed() {
    }

    /** The reports of this resource; the first call starts the request. */
    public LiveData<Resource<T>> asLiveData() {
        synchronized (this) {
            if (started) {
                return result;
            }
            started = true;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start();
        } else {
            // Unlike NetworkBoundResource, this has no executor to be given, so it posts to the
            // main looper through a Handler.
            new Handler(Looper.getMainLooper()).post(this::start);
        }
        return result;
    }
}
