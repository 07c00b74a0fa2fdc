/*
 * Moves a pending activity launch or pause message to the front of the main thread's message queue
 * so that it is handled next. The constructor uses reflection to reach the ActivityThread handler,
 * the main MessageQueue and the message codes in the handler's LAUNCH_ACTIVITY and PAUSE_ACTIVITY
 * fields, and any failure there turns the whole class off. startOptimization installs a
 * main-looper Printer once and records the requested type. The Printer runs around main-thread
 * messages and, while optimizedTypes marks the pending type as not done, tries the move and marks
 * the type done once it succeeds.
 */
package gsdk.impl.main.DEFAULT;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Log;
import android.util.Printer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

public class MainMsgOptimizer {
    private static final String TAG = "MainMsgOpt";
    private static final int TYPE_PAUSE_ACTIVITY = 0;
    private static final int TYPE_LAUNCH_ACTIVITY = 1;
    private static volatile MainMsgOptimizer instance;
    private Class<?> activityThreadClass = null;
    private Class<?> handlerClass = null;
    private Class<?> messageQueueClass = null;
    private Class<?> messageClass = null;
    private boolean enabled = true;
    private Handler mainHandler = null;
    private MessageQueue mainQueue = null;
    /**
     * Volatile because the Printer reads it on the main thread while startOptimization may write
     * it from another thread.
     */
    private volatile int pendingType = -1;
    private Printer messageLogger = null;

    /**
     * For each type, false means requested but not yet moved, true means moved, and an absent
     * entry means never requested.
     */
    private final ConcurrentHashMap<Integer, Boolean> optimizedTypes = new ConcurrentHashMap<>();
    private int launchActivityWhat;
    private int pauseActivityWhat;

    @SuppressLint("PrivateApi")
    private MainMsgOptimizer() {
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");
            handlerClass = Class.forName("android.os.Handler");
            messageQueueClass = Class.forName("android.os.MessageQueue");
            messageClass = Class.forName("android.os.Message");
            mainHandler = getActivityThreadHandler();
            // If mainHandler is null, the getClass call below throws and the catch turns the
            // optimizer off.
            mainQueue = getMainQueue(mainHandler);
            Field launchActivityWhatField =
                mainHandler.getClass().getDeclaredField("LAUNCH_ACTIVITY");
            launchActivityWhatField.setAccessible(true);
            launchActivityWhat = (int) launchActivityWhatField.get(mainHandler);

            Field pauseActivityWhatField =
                mainHandler.getClass().getDeclaredField("PAUSE_ACTIVITY");
            pauseActivityWhatField.setAccessible(true);
            pauseActivityWhat = (int) pauseActivityWhatField.get(mainHandler);
            Log.d(TAG, "init main msg opt success");
        } catch (Throwable e) {
            // Throwable is caught, so a missing hidden field or method on this platform leaves
            // enabled false and makes every later call do nothing.
            Log.e(TAG, "failed to get system class");
            enabled = false;
        }
    }

    public static MainMsgOptimizer getInstance() {
        if (instance == null) {
            synchronized (MainMsgOptimizer.class) {
                if (instance == null) {
                    instance = new MainMsgOptimizer();
                }
            }
        }
        return instance;
    }

    public void startOptimization(int type) {
        if (!enabled) {
            return;
        }
        // Only the first call installs the Printer; later calls just switch the pending type.
        if (messageLogger == null) {
            installMessageLogger();
        }
        Log.e(TAG, "start " + type);
        setPendingType(type);
    }

    private Handler getActivityThreadHandler() {
        try {
            Method currentActivityThreadMethod =
                    activityThreadClass.getDeclaredMethod("currentActivityThread");
            Object activityThreadObj = currentActivityThreadMethod.invoke(null);
            Field activityThreadHField = activityThreadClass.getDeclaredField("mH");
            activityThreadHField.setAccessible(true);
            return (Handler) activityThreadHField.get(activityThreadObj);
        } catch (Throwable e) {
            return null;
        }
    }

    private MessageQueue getMainQueue(Handler handler) {
        try {
            // API 23 and later expose the queue publicly, while older versions read Handler's
            // private mQueue.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return Looper.getMainLooper().getQueue();
            } else {
                Field apiMqField = handlerClass.getDeclaredField("mQueue");
                apiMqField.setAccessible(true);
                return (MessageQueue) apiMqField.get(handler);
            }
        } catch (Throwable e) {
            Timber.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Returns true after moving the first message for this handler with the given what, and false
     * when none is queued or reflection fails.
     */
    private boolean moveMessageToFront(Handler handler, MessageQueue muQueue, int what) {
        try {
            Field mmField = messageQueueClass.getDeclaredField("mMessages");
            mmField.setAccessible(true);
            Message cur = (Message) mmField.get(muQueue);
            while (cur != null) {
                if (cur.what == what && cur.getTarget() == handler) {
                    // The copies are taken first because removeMessages drops every message with
                    // this what on the handler. This first one is re-sent at the front, the others
                    // at their original times.
                    Message target = Message.obtain(cur);
                    List<Message> rest = new ArrayList<>();
                    List<Long> restWhen = new ArrayList<>();
                    // Only messages after the first match are collected, since everything before
                    // it in the list did not match.
                    for (Message m = getNextMessage(cur); m != null; m = getNextMessage(m)) {
                        if (m.what == what && m.getTarget() == handler) {
                            rest.add(Message.obtain(m));
                            restWhen.add(m.getWhen());
                        }
                    }
                    handler.removeMessages(cur.what);
                    handler.sendMessageAtFrontOfQueue(target);
                    for (int i = 0; i < rest.size(); i++) {
                        // Sending each copy again at its original when time puts the copies back
                        // in their former order, behind the moved message.
                        handler.sendMessageAtTime(rest.get(i), restWhen.get(i));
                    }
                    return true;
                }
                cur = getNextMessage(cur);
            }
        } catch (Exception e) {
            Timber.e(TAG, e.getMessage());
        }
        return false;
    }


    private Message getNextMessage(Message message) {
        try {
            // Walks the queue's private linked list. Null marks both the end of the list and a
            // reflection failure.
            Field nextMsgField = messageClass.getDeclaredField("next");
            nextMsgField.setAccessible(true);
            Object nextMsg = nextMsgField.get(message);
            if (nextMsg != null) {
                return (Message) nextMsg;
            }
        } catch (Exception e) {
            Timber.e(TAG, e.getMessage());
            return null;
        }
        return null;
    }

    private void installMessageLogger() {
        messageLogger = new Printer() {
            private boolean pauseOptimized = false;
            @Override
            public void println(String x) {
                // The looper calls println before and after each message it dispatches, so this
                // check runs twice per message, and the text x is not used.
                final Boolean isOptimized = optimizedTypes.get(pendingType);
                if (isOptimized != null && !isOptimized) {
                    switch (pendingType) {
                        case TYPE_PAUSE_ACTIVITY:
                            // Once a pause move succeeds, this Printer never tries pause again,
                            // even if a later setPendingType resets its entry to false.
                            if (!pauseOptimized) {
                                pauseOptimized = moveMessageToFront(
                                    mainHandler, mainQueue, pauseActivityWhat);
                                if (pauseOptimized) {
                                    Log.e(TAG, "PAUSE_ACTIVITY opt success");
                                    optimizedTypes.put(pendingType, true);
                                }
                            }
                            break;
                        case TYPE_LAUNCH_ACTIVITY:
                            // Launch has no such latch and is tried again on every println until a
                            // move succeeds.
                            if (moveMessageToFront(mainHandler, mainQueue, launchActivityWhat)) {
                                Log.e(TAG, "LAUNCH_ACTIVITY opt success");
                                optimizedTypes.put(pendingType, true);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        // setMessageLogging replaces any Printer already set on the main looper.
        Looper.getMainLooper().setMessageLogging(messageLogger);
    }

    /**
     * Only one type is tracked at a time: a new call replaces the pending type and marks it as not
     * yet done.
     */
    public void setPendingType(int type) {
        this.pendingType = type;
        optimizedTypes.put(this.pendingType, false);
    }
}
