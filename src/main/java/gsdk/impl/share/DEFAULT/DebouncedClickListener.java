package gsdk.impl.share.DEFAULT;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Redefined defense click listeners to avoid invalid duplicated click events.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    /**
     * One main-looper handler is shared by all instances. Resets and clicks both run on the main
     * thread, so ready is touched from one thread only.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Interval in milliseconds during which further clicks are ignored.
     */
    private long delayMillis;

    /**
     * Mark whether click events can be responded.
     */
    private boolean ready = true;

    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            ready = true;
        }
    };

    /**
     * Constructors to pass the interval for preventing continuous click events.
     *
     * @param delayMillis Interval for preventing continuous clicking.
     */
    public DebouncedClickListener(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    /**
     * Default construction with an interval of 500 ms.
     */
    public DebouncedClickListener() {
        this(500);
    }

    /**
     * Intercept onClick logic.
     *
     * @param v view.
     */
    @Override
    public final void onClick(View v) {
        if (ready) {
            // Example at 500 ms: taps at 0, 200 and 600 ms. The ones at 0 and 600 fire, and 200 is
            // ignored.
            ready = false;
            // The reset is posted before the callback, so the window reopens even if onViewClick
            // throws.
            handler.postDelayed(resetRunnable, delayMillis);
            onViewClick(v);
        }
    }

    /**
     * Defensive click event distribution interface
     *
     * @param v View
     */
    public abstract void onViewClick(View v);
}
