/*
 * A single instance records the first package name given to start and logs it; later starts are
 * ignored, even with another name.
 */
package gsdk.impl.main.DEFAULT;

import timber.log.Timber;

/**
 * The game-protect profiler's data feed, started when the profiler app is on the device
 * (AppLogManager): it tells the library, once, which package it profiles.
 */
public final class ProfilerService {
    private static final ProfilerService INSTANCE = new ProfilerService();

    private volatile String packageName;

    private ProfilerService() {
    }

    public static ProfilerService getInstance() {
        return INSTANCE;
    }

    public synchronized void start(String packageName) {
        // synchronized makes the check and the set one step, so two concurrent starts log only
        // once; a null name leaves the field unset, so a later start still takes effect.
        if (this.packageName != null) {
            return;
        }
        this.packageName = packageName;
        Timber.tag("gsdk_gameprotect").d("profiler started for %s", packageName);
    }
}
