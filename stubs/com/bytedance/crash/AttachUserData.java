package com.bytedance.crash;

import java.util.Map;

/**
 * Stand-in for the maker's crash reporter's user-data provider, which is not served: asked at each
 * crash of the kind it was added for for the key-value pairs to write into the crash log (null for
 * none).
 */
public interface AttachUserData {
    Map<? extends String, ? extends String> getUserData(CrashType crashType);
}
