/*
 * Counts down from a fixed duration, calling onTick with the time left at each interval and
 * onFinish once the end is reached. start() records the end time and posts the first tick at once,
 * and each tick re-posts itself until the end. cancel() sets a flag and drops the queued tick, and
 * it shares the lock with the tick body, so a tick already waiting for the lock sees the cancel.
 */
package gsdk.impl.main.DEFAULT;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountDownTimer2 {
    private final long millisInFuture;
    private final long countdownInterval;
    private long stopTimeMs;
    private static final int MSG_TICK = 1;
    private boolean cancelled = false;

    public CountDownTimer2(long millisInFuture, long countdownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countdownInterval;
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(MSG_TICK);
    }

    public abstract void onTick(long remainTimeMs);

    public abstract void onFinish();

    public final synchronized CountDownTimer2 start() {
        cancelled = false;
        if (millisInFuture <= 0L) {
            onFinish();
            return this;
        }
        // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes, so the
        // deadline stays put.
        this.stopTimeMs = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return this;
    }

    /**
     * Built with the constructing thread's Looper, so the timer must be created on a thread that
     * has one, and every callback runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimer2.this) {
                if (cancelled) {
                    return;
                }
                final long remainMillis = stopTimeMs - SystemClock.elapsedRealtime();
                if (remainMillis <= 0L) {
                    onFinish();
                } else {
                    final long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(remainMillis);
                    final long lastTickDuration = SystemClock.elapsedRealtime()
                            - lastTickStart;
                    long delay;
                    if ((remainMillis < countdownInterval)) {
                        delay = remainMillis - lastTickDuration;
                        if (delay < 0) {
                            delay = 0;
                        }
                    } else {
                        // If onTick overran, whole intervals are added to skip the missed ticks:
                        // an interval of 1000 and a 2500 ms tick give -1500, then -500, then 500.
                        for (delay = countdownInterval - lastTickDuration; delay < 0; ) {
                            delay += countdownInterval;
                        }
                    }
                    sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                }
            }
        }
    };
}
