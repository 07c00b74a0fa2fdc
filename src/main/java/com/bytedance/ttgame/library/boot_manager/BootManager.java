/*
 * Collects the boot tasks once and runs each one as soon as all its trigger bits have fired. The
 * fired bits and the waiting list are the shared state, guarded by the manager's lock. Both init
 * and onTrigger end in runReady, so triggers fired before init still count, and a task becomes
 * ready whichever of the two comes first.
 */
package com.bytedance.ttgame.library.boot_manager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * Runs the modules' boot tasks when the start reaches them. The start fires trigger bits
 * (BootTask.TRIGGER_*) with onTrigger; a task runs, once, as soon as every bit of its triggerOn has
 * fired, on the thread that fired the last of them. init builds the tasks named in BOOT_TASKS that
 * are in the build.
 */
public final class BootManager {
    private static final String TAG = "gsdk_boot";
    private static final BootManager INSTANCE = new BootManager();

    /**
     * Each module's Task beside its service; a class that is not in the build is skipped. The tasks
     * of abtest, gameinfo, godzilla, redpacket, secure and gpm are not here: SubModuleLoader runs
     * those at fixed points of the start.
     */
    static final String[] BOOT_TASKS = {
            "com.bytedance.ttgame.module.im.Task",
            "com.bytedance.ttgame.module.share.Task",
            "com.bytedance.ttgame.module.upgrade.Task",
            "com.bytedance.ttgame.module.push.Task",
            "com.bytedance.ttgame.module.udp.Task",
            "com.bytedance.ttgame.module.appsflyer.Task",
            "com.bytedance.ttgame.module.firebase.Task",
            "com.bytedance.ttgame.module.adjust.Task",
    };

    /**
     * Tasks not yet run; a task leaves this list in the same step that puts it on runReady's ready
     * list, so each task is started from here once.
     */
    private final List<BootTask> waiting = new ArrayList<>();
    /**
     * The union of every trigger fired so far; bits are only ever added.
     */
    private int fired;
    private boolean initialized;

    private BootManager() {
    }

    public static BootManager getInstance() {
        return INSTANCE;
    }

    /** Builds the boot tasks once; tasks whose triggers have already fired run at once. */
    public void init(SubModuleContext context) {
        synchronized (this) {
            // A second init is ignored, even with another context.
            if (initialized) {
                return;
            }
            initialized = true;
            for (String name : BOOT_TASKS) {
                BootTask task = create(name, context);
                if (task != null) {
                    waiting.add(task);
                }
            }
            Timber.tag(TAG).d("%d boot tasks waiting", waiting.size());
        }
        runReady();
    }

    public void onTrigger(int trigger) {
        synchronized (this) {
            fired |= trigger;
        }
        Timber.tag(TAG).d("trigger %d fired", trigger);
        runReady();
    }

    /**
     * Ready tasks are chosen under the lock but run after it is released, so a long init does not
     * block other threads firing triggers. For example, a task with triggerOn 3 waits after
     * onTrigger(1), since 1 & 3 is 1, and runs once onTrigger(2) makes fired 3; a task with
     * triggerOn 0 runs at init.
     */
    private void runReady() {
        List<BootTask> ready = new ArrayList<>();
        synchronized (this) {
            for (Iterator<BootTask> it = waiting.iterator(); it.hasNext(); ) {
                BootTask task = it.next();
                int bits = task.triggerOn();
                if ((fired & bits) == bits) {
                    it.remove();
                    ready.add(task);
                }
            }
        }
        for (BootTask task : ready) {
            task.doInit();
        }
    }

    private static BootTask create(String className, SubModuleContext context) {
        Class<?> taskClass;
        try {
            taskClass = Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            // The module is not in this build.
            return null;
        }
        try {
            // The task needs a public constructor taking a SubModuleContext. A class that is not a
            // BootTask fails the cast with ClassCastException, which is caught here, so it is
            // logged and skipped.
            Constructor<?> constructor = taskClass.getConstructor(SubModuleContext.class);
            return (BootTask) constructor.newInstance(context);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            Timber.tag(TAG).e(e, "can not create boot task %s", className);
            return null;
        }
    }
}
