package com.bytedance.keva.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.keva.Keva;

/**
 * Replacement of the maker's key-value store's SharedPreferences adapter (Keva), which is not served: the
 * SharedPreferences of the Keva repo of the name (the same file that Keva.getRepo opens), so that code written
 * against SharedPreferences reads and writes the repo.
 */
public final class KevaSpFastAdapter {
    private KevaSpFastAdapter() {
    }

    /**
     * @param mode   a Context mode; Context.MODE_MULTI_PROCESS opens the repo for several processes
     * @param unused kept for the callers' signature; it changes nothing here
     */
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode, boolean unused) {
        return context.getSharedPreferences(Keva.FILE_PREFIX + name, mode);
    }
}
