/*
 * Routes calls from the game engine to annotated Java methods and sends answers and events back.
 * The setup for each tunnel is: initTunnel gives the engine sink, registerModule indexes the
 * methods, and registerEvent allows events. call then parses a request, finds the method, converts
 * the JSON data to its parameters through arguments and convert, and invokes it. All state sits in
 * static concurrent maps keyed by tunnel name, so registration and calls may come from different
 * threads. Outgoing messages are dropped with a warning while a tunnel has no engine sink.
 */
package com.bytedance.ttgame.framework.gbridge;

import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tunnels between the game engine and the SDK's bridge modules.
 * <p>
 * The engine calls {@link #call(String, String)} with {"callName", "data", "callbackId"}. A sync method's answer is
 * returned as {"callName", "callbackId", "data"}. Everything else reaches the engine through the tunnel's
 * {@link IGBridgeEngineCall}: a callback {"type": "callback", "callName", "callbackId", "data"} and an event
 * {"type": "event", "event", "data"}. A call that can not be made is answered by a callback whose data is
 * {"code", "message"} with one of the negative codes below.
 */
public class GBridgeManager {
    private static final String TAG = "GBridgeManager";

    /** No method is registered under the callName on the tunnel. */
    public static final int ERROR_NO_METHOD = -1;
    /** The request is not a JSON object with a callName, or a parameter can not be converted. */
    public static final int ERROR_BAD_REQUEST = -2;
    /** The method threw. */
    public static final int ERROR_CALL_FAILED = -3;

    /**
     * There is one sink per tunnel, and a second initTunnel replaces the first.
     */
    private static final Map<String, IGBridgeEngineCall> sEngineCalls = new ConcurrentHashMap<>();
    /** tunnel -> callName -> the module's method. */
    private static final Map<String, Map<String, BridgeMethod>> sMethods = new ConcurrentHashMap<>();
    /** tunnel -> the events that may be sent on it. */
    private static final Map<String, Set<String>> sEvents = new ConcurrentHashMap<>();

    private static final class BridgeMethod {
        /**
         * The module instance on which the method is invoked.
         */
        final IBridgeModule module;
        final Method method;

        BridgeMethod(IBridgeModule module, Method method) {
            this.module = module;
            this.method = method;
        }
    }

    public static void initTunnel(String tunnel, IGBridgeEngineCall engineCall) {
        sEngineCalls.put(tunnel, engineCall);
    }

    public static void registerEvent(String tunnel, String event) {
        // Each tunnel has a concurrent set, so registering the same event twice has no effect.
        sEvents.computeIfAbsent(tunnel, t -> ConcurrentHashMap.newKeySet()).add(event);
    }

    /** Indexes each public method of the module annotated with @GBridgeMethod by its callName. */
    public static void registerModule(IBridgeModule module) {
        if (module == null) {
            return;
        }
        String tunnel = module.getBridgeTunnel();
        if (tunnel == null) {
            SdkLog.w(TAG, "module without tunnel ignored: " + module.getClass().getName());
            return;
        }
        Map<String, BridgeMethod> methods = sMethods.computeIfAbsent(tunnel, t -> new ConcurrentHashMap<>());
        // getMethods yields public methods only, inherited ones included, so non-public methods
        // with the annotation are not indexed.
        for (Method method : module.getClass().getMethods()) {
            GBridgeMethod annotation = method.getAnnotation(GBridgeMethod.class);
            if (annotation == null) {
                continue;
            }
            // A callName seen again, in this module or another, replaces the earlier entry, so the
            // last registration wins.
            BridgeMethod old = methods.put(annotation.callName(), new BridgeMethod(module, method));
            if (old != null) {
                SdkLog.w(TAG, "callName " + annotation.callName() + " of " + old.module.getClass().getName()
                        + " replaced by " + module.getClass().getName());
            }
        }
    }

    /** Sends the event to the tunnel's engine, if the event is registered on that tunnel. */
    public static void sendEvent(String tunnel, String event, JSONObject data) {
        Set<String> events = sEvents.get(tunnel);
        // An unknown tunnel or event is only logged, and the engine gets nothing.
        if (events == null || !events.contains(event)) {
            SdkLog.w(TAG, "event not registered on " + tunnel + ", not sent: " + event);
            return;
        }
        JSONObject message = new JSONObject();
        put(message, "type", "event");
        put(message, "event", event);
        put(message, "data", data);
        send(tunnel, message);
    }

    /** The engine's entry: one call as JSON {"callName", "data", "callbackId"}; a sync call's answer is returned. */
    public static String call(String tunnel, String request) {
        // These are declared outside try so each catch can still address its error answer, with
        // nulls when parsing failed.
        String callName = null;
        String callbackId = null;
        try {
            JSONObject json = new JSONObject(request);
            // The null fallback makes a missing key come back as null rather than as a default
            // string.
            callName = json.optString("callName", null);
            callbackId = json.optString("callbackId", null);
            if (callName == null || callName.isEmpty()) {
                // Errors are answered as callbacks through the tunnel, not in the return value,
                // which is null here.
                sendError(tunnel, callName, callbackId, ERROR_BAD_REQUEST, "no callName in request");
                return null;
            }
            Map<String, BridgeMethod> methods = sMethods.get(tunnel);
            BridgeMethod target = methods == null ? null : methods.get(callName);
            if (target == null) {
                sendError(tunnel, callName, callbackId, ERROR_NO_METHOD, "no bridge method " + callName + " on " + tunnel);
                return null;
            }
            // Missing data, or data that is not an object, becomes an empty object, so named
            // parameters get null, 0 or false.
            JSONObject data = json.optJSONObject("data");
            Object[] args = arguments(target.method, data == null ? new JSONObject() : data,
                    new GBridgeContext(tunnel, callName, callbackId));
            // The method runs on the engine's calling thread, and a throw inside it arrives as
            // InvocationTargetException.
            Object result = target.method.invoke(target.module, args);
            if (!target.method.getAnnotation(GBridgeMethod.class).sync()) {
                // For an async method the return value is ignored, because the method answers
                // through the GBridgeContext it was given.
                return null;
            }
            JSONObject answer = new JSONObject();
            put(answer, "callName", callName);
            put(answer, "callbackId", callbackId);
            // The return value is wrapped, and void or null gives data: null.
            put(answer, "data", result);
            return answer.toString();
        } catch (JSONException | IllegalArgumentException e) {
            sendError(tunnel, callName, callbackId, ERROR_BAD_REQUEST, String.valueOf(e.getMessage()));
        } catch (InvocationTargetException e) {
            SdkLog.e(TAG, callName + " failed: " + e.getCause());
            // The cause's toString, its class and message, becomes the message.
            sendError(tunnel, callName, callbackId, ERROR_CALL_FAILED, String.valueOf(e.getCause()));
        } catch (IllegalAccessException e) {
            sendError(tunnel, callName, callbackId, ERROR_CALL_FAILED, String.valueOf(e));
        }
        return null;
    }

    static void sendResult(String tunnel, String callName, String callbackId, JSONObject data) {
        JSONObject message = new JSONObject();
        put(message, "type", "callback");
        put(message, "callName", callName);
        put(message, "callbackId", callbackId);
        put(message, "data", data);
        send(tunnel, message);
    }

    private static void sendError(String tunnel, String callName, String callbackId, int code, String msg) {
        // Every error is logged before it is sent.
        SdkLog.w(TAG, "call " + callName + " on " + tunnel + ": " + code + " " + msg);
        JSONObject data = new JSONObject();
        put(data, "code", code);
        put(data, "message", msg);
        sendResult(tunnel, callName, callbackId, data);
    }

    private static void send(String tunnel, JSONObject message) {
        // Without a sink the message is dropped, and the caller is not told.
        IGBridgeEngineCall engineCall = sEngineCalls.get(tunnel);
        if (engineCall == null) {
            SdkLog.w(TAG, "tunnel not initialized, not sent: " + tunnel + " " + message.optString("callName"));
            return;
        }
        try {
            engineCall.callEngine(message.toString());
        } catch (RuntimeException e) {
            SdkLog.e(TAG, "engine call of " + tunnel + " failed: " + e);
        }
    }

    /** A null value is written as JSON null (JSONObject.put would drop the key). */
    private static void put(JSONObject json, String key, Object value) {
        try {
            // wrap turns maps, collections and arrays into JSON types and leaves JSON values as
            // they are.
            json.put(key, value == null ? JSONObject.NULL : JSONObject.wrap(value));
        } catch (JSONException e) {
            // A failed put leaves the key out, and the message is still sent.
            e.printStackTrace();
        }
    }

    /** Fills each parameter: the call's context for a GBridgeContext, else the data field its @GBridgeParam names. */
    private static Object[] arguments(Method method, JSONObject data, GBridgeContext context) throws JSONException {
        // The generic types keep the Map type arguments that convert needs, and the raw classes
        // serve the identity checks.
        Type[] types = method.getGenericParameterTypes();
        Class<?>[] classes = method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // The context may sit at any position and needs no annotation.
            if (classes[i] == GBridgeContext.class) {
                args[i] = context;
                continue;
            }
            // A parameter that is neither a GBridgeContext nor named by a @GBridgeParam is
            // converted from null, so it gets null, 0 or false.
            String name = null;
            for (Annotation annotation : method.getParameterAnnotations()[i]) {
                if (annotation instanceof GBridgeParam) {
                    name = ((GBridgeParam) annotation).value();
                }
            }
            // An unnamed JSONObject parameter takes the call's whole data.
            args[i] = (name == null || name.isEmpty()) && classes[i] == JSONObject.class ? data
                    : convert(name == null ? null : data.opt(name), types[i], name);
        }
        return args;
    }

    /** Converts a JSON value to the parameter type; a missing value gives null, or 0 / false for a primitive. */
    private static Object convert(Object value, Type type, String name) throws JSONException {
        // Parameterized types are judged by their raw class, and type variables or wildcards count
        // as Object, which accepts any value.
        Class<?> cls = type instanceof Class ? (Class<?>) type
                : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
        if (value == null || value == JSONObject.NULL) {
            // boolean needs its own case, while every other primitive recurses with 0; for
            // example, a missing long gives 0L and a missing double 0.0.
            if (cls == boolean.class) {
                return false;
            }
            return cls.isPrimitive() ? convert(0, type, name) : null;
        }
        if (cls == String.class) {
            // Any JSON value is accepted as text; for example, 5 gives "5" and an object gives its
            // JSON text.
            return value.toString();
        } else if (cls == int.class || cls == Integer.class) {
            // Fractions are cut off; for example, 3.9 or "3.9" gives 3.
            return number(value, name).intValue();
        } else if (cls == long.class || cls == Long.class) {
            return number(value, name).longValue();
        } else if (cls == double.class || cls == Double.class) {
            return number(value, name).doubleValue();
        } else if (cls == float.class || cls == Float.class) {
            return number(value, name).floatValue();
        } else if (cls == boolean.class || cls == Boolean.class) {
            // Any text other than true, in any case, gives false; for example, "yes" or 1 gives
            // false.
            return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
        } else if (cls == JSONObject.class) {
            // Text holding JSON is parsed, and text that does not hold JSON raises JSONException,
            // which call answers as ERROR_BAD_REQUEST.
            return value instanceof JSONObject ? value : new JSONObject(value.toString());
        } else if (cls == JSONArray.class) {
            return value instanceof JSONArray ? value : new JSONArray(value.toString());
        } else if (cls == Map.class && value instanceof JSONObject) {
            Type valueType = type instanceof ParameterizedType
                    ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
            JSONObject json = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, convert(json.opt(key), valueType, name + "." + key));
            }
            return map;
        } else if (cls.isInstance(value)) {
            return value;
        }
        // call catches this and answers with ERROR_BAD_REQUEST.
        throw new IllegalArgumentException("parameter " + name + " is not a " + type.getTypeName() + ": " + value);
    }

    private static Number number(Object value, String name) {
        if (value instanceof Number) {
            return (Number) value;
        }
        try {
            // Text is parsed after trimming; for example, " 12 " gives 12. BigDecimal keeps large
            // or decimal values exact until the caller narrows them.
            return new BigDecimal(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("parameter " + name + " is not a number: " + value);
        }
    }
}
