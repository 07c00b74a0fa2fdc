/*
 * Forwards assertion-style checks to a single process-wide IEnsure delegate held in a static field
 * and set through setDelegate. Every check method reads that field once into a local, stops there
 * when it is null, and otherwise passes its arguments on. The boolean methods return their result
 * whether or not a delegate is installed, so callers can use them inline in if statements; the
 * ensureNotReachHere and reportException methods return nothing.
 */
package gsdk.library.wrapper_apm;

import com.bytedance.services.apm.api.IEnsure;

import java.util.Collection;
import java.util.Map;

/**
 * Description: the proxy of IEnsure implementation
 */
public class EnsureProxy {

    /**
     * Null until setDelegate is called; while it is null every method only computes its return
     * value and reports nothing.
     */
    private static IEnsure sDelegate;

    /**
     * Private, so the class is used only through its static methods.
     */
    private EnsureProxy() {

    }

    public static void setDelegate(IEnsure delegate) {
        sDelegate = delegate;
    }

    public static IEnsure getDelegate() {
        return sDelegate;
    }

    public static boolean ensureTrue(boolean condition) {
        // Copying the field to a local means a setDelegate(null) from another thread between the
        // null check and the call can't cause a NullPointerException here.
        IEnsure delegate = sDelegate;
        if (delegate == null) {
            return condition;
        }
        delegate.ensureTrue(condition);
        return condition;
    }

    /**
     * Returns the condition unchanged, not its negation: ensureFalse(true) returns true, so a
     * caller branches on the case the check is about.
     */
    public static boolean ensureFalse(boolean condition) {
        IEnsure delegate = sDelegate;
        if (delegate == null) {
            return condition;
        }
        delegate.ensureFalse(condition);
        return condition;
    }

    public static boolean ensureTrue(boolean condition, String message) {
        IEnsure delegate = sDelegate;
        if (delegate == null) {
            return condition;
        }
        delegate.ensureTrue(condition, message);
        return condition;
    }

    public static boolean ensureTrue(boolean condition, String message, Map<String, String> params) {
        IEnsure delegate = sDelegate;
        if (delegate == null) {
            return condition;
        }
        delegate.ensureTrue(condition, message, params);
        return condition;
    }

    public static boolean ensureFalse(boolean condition, String message) {
        IEnsure delegate = sDelegate;
        if (delegate == null) {
            return condition;
        }
        delegate.ensureFalse(condition, message);
        return condition;
    }

    public static boolean ensureFalse(boolean condition, String message, Map<String, String> params) {
        IEnsure delegate = sDelegate;
        if (delegate == null) {
            return condition;
        }
        delegate.ensureFalse(condition, message, params);
        return condition;
    }

    /**
     * Without a delegate this and the other ensureNotReachHere overloads do nothing.
     */
    public static void ensureNotReachHere() {
        IEnsure delegate = sDelegate;
        if (delegate == null) {
            return;
        }
        delegate.ensureNotReachHere();
    }

    public static void ensureNotReachHere(String message) {
        IEnsure delegate = sDelegate;
        if (delegate == null) {
            return;
        }
        delegate.ensureNotReachHere(message);
    }

    public static void ensureNotReachHere(Throwable throwable) {
        IEnsure delegate = sDelegate;
        if (delegate == null) {
            return;
        }
        delegate.ensureNotReachHere(throwable);
    }

    /**
     * Passes type, throwable and message on to the delegate's reportLogException and returns
     * nothing.
     */
    public static void reportException(int type, Throwable throwable,String message,boolean forceReport) {
        IEnsure delegate = sDelegate;
        if (delegate == null) {
            return;
        }
        delegate.reportLogException(type, throwable,message);
    }

    public static void ensureNotReachHere(Throwable throwable, String message) {
        IEnsure delegate = sDelegate;
        if (delegate == null) {
            return;
        }
        delegate.ensureNotReachHere(throwable, message);
    }

    public static void ensureNotReachHere(String message, Map<String, String> params) {
        IEnsure delegate = sDelegate;
        if (delegate == null) {
            return;
        }
        delegate.ensureNotReachHere(message, params);
    }

    public static void ensureNotReachHere(Throwable throwable, String message, Map<String, String> params) {
        IEnsure delegate = sDelegate;
        if (delegate == null) {
            return;
        }
        delegate.ensureNotReachHere(throwable, message, params);
    }

    /**
     * The return value is computed here, not by the delegate: null gives false, an empty list
     * gives false, a one-element list gives true. The delegate still receives the original
     * collection, null included.
     */
    public static boolean ensureNotEmpty(Collection collection) {
        boolean result = (collection != null && !collection.isEmpty());
        IEnsure delegate = sDelegate;
        if (delegate == null) {
            return result;
        }
        delegate.ensureNotEmpty(collection);
        return result;
    }

    /**
     * Returns true only for a non-null object, computed locally before the delegate is consulted.
     */
    public static boolean ensureNotNull(Object object) {
        boolean result = (object != null);
        IEnsure delegate = sDelegate;
        if (delegate == null) {
            return result;
        }
        delegate.ensureNotNull(object);
        return result;
    }

    public static boolean ensureNotNull(Object object, String message) {
        boolean result = (object != null);
        IEnsure delegate = sDelegate;
        if (delegate == null) {
            return result;
        }
        delegate.ensureNotNull(object, message);
        return result;
    }

}
