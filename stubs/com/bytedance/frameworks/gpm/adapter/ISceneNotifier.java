package com.bytedance.frameworks.gpm.adapter;

/**
 * Stand-in for the maker's game performance monitor's scene listener, which is not served: told when a
 * scene starts (with its start record as JSON text) and when it ends (with its report as JSON text).
 */
public interface ISceneNotifier {
    void notifySceneStart(String key, String info);

    void notifySceneEnd(String key, String info);
}
