/*
 * Carries a value, its loading state, an error message and the server's log id as immutable
 * fields. The factory methods fill in only the fields each state uses.
 */
package com.bytedance.ttgame.main.internal.net;

/**
 * A value on its way from the network or the database, with the state of its loading: LOADING (data may
 * be a cached value), SUCCESS, or ERROR with a message (data may be a cached value). logId is the server's
 * log id of the request when it sent one.
 */
public class Resource<T> {
    public enum Status {
        SUCCESS, ERROR, LOADING
    }

    public final Status status;
    public final T data;
    /**
     * This is set only by the error factories; for LOADING and SUCCESS it is null.
     */
    public final String message;
    /**
     * This is null whenever it was not passed, as in success(data), error(message, data) and
     * loading.
     */
    public final String logId;

    public Resource(Status status, T data, String message, String logId) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.logId = logId;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null, null);
    }

    public static <T> Resource<T> success(T data, String logId) {
        return new Resource<>(Status.SUCCESS, data, null, logId);
    }

    public static <T> Resource<T> error(String message, T data) {
        return new Resource<>(Status.ERROR, data, message, null);
    }

    public static <T> Resource<T> error(String message, T data, String logId) {
        return new Resource<>(Status.ERROR, data, message, logId);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, null, null);
    }

    @Override
    public String toString() {
        // The data goes through its own toString, so the text is only as detailed as that method
        // makes it.
        return "Resource{" + status + ", data=" + data + ", message=" + message + ", logId=" + logId + "}";
    }
}
