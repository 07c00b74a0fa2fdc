/*
 * Static pass-throughs: each helper hands its arguments unchanged to the static method of the same
 * name in CreateOrderMonitor and returns that method's result. BaseMonitor itself holds no state.
 */
package com.bytedance.ttgame.channel.pay.monitor;

import org.json.JSONObject;

/**
 * The helpers that the pay monitors share, CreateOrderMonitor's own: put a value into a JSON
 * object, and wrap the extra fields under "extra".
 */
public abstract class BaseMonitor {
    public static void add(JSONObject jsonObject, String name, long value) {
        CreateOrderMonitor.add(jsonObject, name, value);
    }

    public static void add(JSONObject jsonObject, String name, String value) {
        CreateOrderMonitor.add(jsonObject, name, value);
    }

    public static JSONObject generateFinalExtra(JSONObject jsonExtra) {
        return CreateOrderMonitor.generateFinalExtra(jsonExtra);
    }
}
