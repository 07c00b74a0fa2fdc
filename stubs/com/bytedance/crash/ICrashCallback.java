package com.bytedance.crash;

/**
 * Stand-in for the maker's crash reporter's crash callback, which is not served: told of each crash of
 * the kind it was registered for, with the crash log's path and the crashed thread.
 */
public interface ICrashCallback {
    void onCrash(CrashType crashType, String logPath, Thread crashThread);
}
