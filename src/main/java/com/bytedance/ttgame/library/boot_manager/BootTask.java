/*
 * Base of each module's start-up work, run at most once however often doInit is called and from
 * however many threads. doInit times init, keeps a RuntimeException from stopping the start, then
 * starts the sub-tasks in list order.
 */
package com.bytedance.ttgame.library.boot_manager;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

/**
 * A module's start-up work. BootManager runs it (doInit) once all the trigger bits of triggerOn
 * have fired; SubModuleLoader runs some tasks at once. doInit runs init and then the sub-tasks,
 * each task once; a task that throws is logged and the start goes on.
 */
public abstract class BootTask {
    /** Init has run (trigger bit 1). */
    public static final int TRIGGER_INIT = 1;
    /** The device id is ready (trigger bit 2). */
    public static final int TRIGGER_DID_READY = 2;
    /** The game's first activity has been created (trigger bit 4). */
    public static final int TRIGGER_ACTIVITY_CREATED = 4;
    /** Channel.initAfterAttachBaseContext has run to its end (trigger bit 8). */
    public static final int TRIGGER_ATTACHED = 8;
    /** Both the device id and the install id are ready (trigger bit 16). */
    public static final int TRIGGER_IDS_READY = 16;

    private static final String TAG = "gsdk_boot";

    protected final SubModuleContext moduleContext;
    /**
     * Set by the first doInit call; compareAndSet lets exactly one caller through even when
     * threads race.
     */
    private final AtomicBoolean done = new AtomicBoolean(false);

    public BootTask(SubModuleContext moduleContext) {
        this.moduleContext = moduleContext;
    }

    /** The module's start-up work. */
    public abstract void init();

    public final void doInit() {
        if (!done.compareAndSet(false, true)) {
            return;
        }
        long start = System.currentTimeMillis();
        try {
            init();
            // Only a successful init is timed in the log.
            Timber.tag(TAG).d("%s done in %d ms", getName(), System.currentTimeMillis() - start);
        } catch (RuntimeException e) {
            Timber.tag(TAG).e(e, "%s failed", getName());
        }
        // Sub-tasks run even when init failed, and they are called directly, so their own
        // triggerOn is not checked. Each has its own done flag, so a sub-task shared by two
        // parents runs once.
        for (BootTask subTask : subTasks()) {
            subTask.doInit();
        }
    }

    /** The trigger bits that must all have fired before the task runs; by default, init. */
    public int triggerOn() {
        return TRIGGER_INIT;
    }

    /** Tasks that run right after this one. */
    public List<BootTask> subTasks() {
        return Collections.emptyList();
    }

    public String getName() {
        return getClass().getName();
    }

    /** Lets go of what init set up. */
    public void release() {
    }
}
