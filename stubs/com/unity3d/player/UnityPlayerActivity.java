package com.unity3d.player;

// Stand-in for Unity's player activity com.unity3d.player.UnityPlayerActivity (Unity's classes.jar, which no
// registry serves): the game's main activity that config.json's app.main_activity names and the manifest
// launches. It only plays the parts the SDK relies on: it is the activity Unity runs in
// (UnityPlayer.currentActivity), and a new intent replaces its intent, as Unity's does.

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    /**
     * Shows no player view, where Unity's onCreate builds a UnityPlayer and sets it as the
     * content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
