package com.ss.android.pushmanager.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Replacement of the maker's push library's multi-process settings provider, which is not served: the
 * settings shared by the app's processes, kept here in one SharedPreferences file of the application
 * ({@value #FILE_NAME}). Only the members the push settings store calls.
 */
public class PushMultiProcessSharedProvider {
    static final String FILE_NAME = "push_multi_process_shared";

    private static MultiProcessShared shared;

    /** The one store of the process, opened on the application's context. */
    public static synchronized MultiProcessShared getMultiProcessShared(Context context) {
        if (shared == null) {
            shared = new MultiProcessShared(context.getApplicationContext()
                    .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE));
        }
        return shared;
    }

    public static class MultiProcessShared {
        private final SharedPreferences prefs;

        MultiProcessShared(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public Editor edit() {
            return new Editor(prefs.edit());
        }

        public String getString(String key, String defValue) {
            return prefs.getString(key, defValue);
        }

        /** Whether the store can be read and written: the file is opened in this process. */
        public boolean isOpen() {
            return prefs != null;
        }

        public boolean isValid() {
            return prefs != null;
        }
    }

    public static class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
