package com.bytedance.crash;

/**
 * Stand-in for the maker's crash reporter's crash kinds, which are not served: a Java crash (an
 * uncaught exception), a native one, or ALL when registering for every kind.
 */
public enum CrashType {
    JAVA,
    NATIVE,
    ALL
}
