package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's message (not served from Maven Central): one message that FCM
 * delivers to the app's messaging service, from the extras of the delivering intent. Keys that start with
 * "google." and "from" are FCM's own; the others are the message's data.
 */
public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Firebase's getData also leaves out keys starting with "gcm.", as well as
            // "collapse_key" and "message_type", which this one keeps.
            if (!key.startsWith("google.") && !key.equals("from") && value != null) {
                data.put(key, String.valueOf(value));
            }
        }
        return data;
    }
}
