package com.bytedance.services.apm.api;

import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for the APM SDK's assertion service interface, which is not served: the host app's implementation
 * records a broken expectation (a false condition, a place that should not be reached, an empty or null value)
 * with its message, parameters and error.
 */
public interface IEnsure {
    boolean ensureTrue(boolean condition);

    boolean ensureTrue(boolean condition, String message);

    boolean ensureTrue(boolean condition, String message, Map<String, String> params);

    boolean ensureFalse(boolean condition);

    boolean ensureFalse(boolean condition, String message);

    boolean ensureFalse(boolean condition, String message, Map<String, String> params);

    void ensureNotReachHere();

    void ensureNotReachHere(String message);

    void ensureNotReachHere(Throwable throwable);

    void ensureNotReachHere(Throwable throwable, String message);

    void ensureNotReachHere(String message, Map<String, String> params);

    void ensureNotReachHere(Throwable throwable, String message, Map<String, String> params);

    void reportLogException(int type, Throwable throwable, String message);

    boolean ensureNotEmpty(Collection collection);

    boolean ensureNotNull(Object object);

    boolean ensureNotNull(Object object, String message);
}
