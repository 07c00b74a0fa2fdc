package com.unity3d.player;

// Stand-in for Unity's engine class com.unity3d.player.UnityPlayer (Unity's classes.jar, which no registry serves).
// It holds the activity that Unity runs in and takes what the SDK sends back to the game: each message is printed
// on standard output and kept in a list that a test can read.

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    /** The activity Unity's game runs in; set by the host. */
    public static Activity currentActivity;

    /** Every message sent to the game, in order, as "gameObject.method: message". */
    public static final List<String> sentMessages = new CopyOnWriteArrayList<>();

    /**
     * Only records and prints the message, where Unity calls the named GameObject's method with
     * it.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + ": " + message;
        sentMessages.add(line);
        System.out.println("UnitySendMessage " + line);
    }
}
