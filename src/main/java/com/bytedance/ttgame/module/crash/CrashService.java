/*
 * Attaches the game scene to crash reports. The constructor registers a callback with Npth for
 * every crash type, and addSceneTag swaps the tag that this callback reads at crash time.
 */
package com.bytedance.ttgame.module.crash;

import android.text.TextUtils;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.Npth;
import com.bytedance.ttgame.module.crash.api.ICrashService;

import java.util.Collections;

import timber.log.Timber;

/**
 * ICrashService over the crash reporter (Npth): the current game scene is attached to the report of
 * every crash, under "game_scene", while one is set.
 */
public class CrashService implements ICrashService {
    private static final String TAG = "gsdk_crash";
    private static final String KEY_GAME_SCENE = "game_scene";

    /**
     * Volatile, so the callback running on the crashing thread sees the latest tag written from
     * any thread; an empty tag means no scene is attached.
     */
    private volatile String sceneTag = "";

    public CrashService() {
        Npth.addAttachLongUserData(crashType -> TextUtils.isEmpty(sceneTag)
                ? null
                : Collections.singletonMap(KEY_GAME_SCENE, sceneTag), CrashType.ALL);
    }

    @Override
    public void addSceneTag(String sceneTag) {
        this.sceneTag = sceneTag == null ? "" : sceneTag;
        Timber.tag(TAG).d("scene tag: %s", this.sceneTag);
    }
}
