/*
 * Process-wide holder for one ITeaAgent, created eagerly; init can be called again, and the last
 * agent set wins.
 */
package com.bytedance.ttgame.core.applog;

/**
 * Holds the ITeaAgent that the SDK's start set; fetchTeaAgent gives null before that.
 */
public final class BaseAppLogContextHolder {

    private static final BaseAppLogContextHolder INSTANCE = new BaseAppLogContextHolder();
    /**
     * volatile so an agent set during start is seen by threads that fetch it later.
     */
    private volatile ITeaAgent teaAgent;

    private BaseAppLogContextHolder() {
    }

    public static BaseAppLogContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(ITeaAgent agent) {
        teaAgent = agent;
    }

    public ITeaAgent fetchTeaAgent() {
        return teaAgent;
    }
}
