/*
 * Keeps the single emulator-detection result that native code delivers through dispatchResult, and
 * hands it to callbacks registered through requestResult, always on the main thread. While state
 * is 0, new callbacks wait in pendingCallbacks until setResult drains them; once a result is
 * stored, later requests are answered at once from it. A nonzero timeout posts onTimeout, which
 * fails a callback that is still waiting. Every read and write of the shared state happens under
 * the class lock, the same lock getInstance uses.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.gameprotect.IEmulatorCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 检测模拟器结果调度
 * <p>
 * 请求模拟器检测结果，回调的结果一定实在主线程中
 */
public class EmulatorResultDispatcher {
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static volatile EmulatorResultDispatcher instance;
    /**
     * Stored together with state by setResult, and passed to OnFailure when state is neither 1 nor
     * 2.
     */
    private String result;
    // 0 表示尚未收到检测结果
    private volatile int state = 0;
    private List<IEmulatorCallback> pendingCallbacks = new ArrayList<>();

    private EmulatorResultDispatcher() {
    }

    /**
     * Only type 1 is handled; any other type is dropped before reaching the main thread.
     */
    public static void dispatchResult(final int type, final int state, final String result) {
        // 模拟器检测结果回调到主线程
        if (type != 1) {
            return;
        }
        AppLogManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                EmulatorResultDispatcher.getInstance().setResult(result, state);
            }
        });
    }

    /**
     * Registration and timeout are both posted to the main thread, so they are ordered with
     * setResult. For example, with timeout 3000 and no result within 3 s, the callback gets the
     * timeout failure and leaves the pending list; if a result came first, onTimeout finds state
     * nonzero and does nothing.
     */
    public static void requestResult(final IEmulatorCallback cb, final long timeout) {
        AppLogManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                EmulatorResultDispatcher.getInstance().waitForResult(cb);
            }
        });
        // A timeout of 0 means the callback waits with no time limit.
        if (timeout != 0) {
            AppLogManager.runDelayed(new Runnable() {
                @Override
                public void run() {
                    EmulatorResultDispatcher.getInstance().onTimeout(cb);
                }
            }, timeout);
        }
    }

    private static synchronized EmulatorResultDispatcher getInstance() {
        if (instance == null) {
            instance = new EmulatorResultDispatcher();
        }
        return instance;
    }

    /**
     * Maps state 2 to OnSuccess(true), state 1 to OnSuccess(false), and anything else to
     * OnFailure, each with the stored result text.
     */
    private void notifyCallback(IEmulatorCallback callback) {
        if (state == 2) {
            callback.OnSuccess(true, result);
        } else if (state == 1) {
            callback.OnSuccess(false, result);
        } else {
            callback.OnFailure(result);
        }
    }

    // 主线程
    private void waitForResult(IEmulatorCallback callback) {
        // Checking state and adding to the list under one lock keeps a callback from landing in
        // the list just after setResult has drained it.
        synchronized (EmulatorResultDispatcher.class) {
            if (state == 0) {
                pendingCallbacks.add(callback);
            } else {
                notifyCallback(callback);
            }
        }
    }

    // 主线程
    public void onTimeout(IEmulatorCallback callback) {
        synchronized (EmulatorResultDispatcher.class) {
            // Acts only while no result is stored; otherwise the callback has already been
            // notified.
            if (state == 0) {
                callback.OnFailure("GP_Emulator_Err_TimeOut");
                // Removing the callback stops a later setResult from notifying it a second time.
                pendingCallbacks.remove(callback);
            }
        }
    }

    // 主线程
    public void setResult(String result, int state) {
        // A later call overwrites the stored result; callbacks that were already notified are not
        // called again.
        synchronized (EmulatorResultDispatcher.class) {
            this.state = state;
            this.result = result;
            Iterator<IEmulatorCallback> iterator = pendingCallbacks.iterator();
            while (iterator.hasNext()) {
                notifyCallback(iterator.next());
                // Each callback is removed right after it is notified, so the list is empty when
                // the loop ends.
                iterator.remove();
            }
        }
    }
}
