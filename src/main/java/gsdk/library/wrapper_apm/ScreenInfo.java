/*
 * Reads the default display's rate on every call, with no caching, and derives the frame time from
 * it.
 */
package gsdk.library.wrapper_apm;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/**
 * The default display's refresh rate, and the time of one frame at that rate. 60 Hz is taken when
 * the monitor has no application yet or the display gives no rate.
 */
public final class ScreenInfo {
    private static final int DEFAULT_REFRESH_RATE = 60;

    private ScreenInfo() {
    }

    /** Frames per second of the display, rounded. */
    public static int getRefreshRate() {
        Context context = ApmContext.getApplication();
        if (context == null) {
            return DEFAULT_REFRESH_RATE;
        }
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager == null ? null : windowManager.getDefaultDisplay();
            // Rounded, so 59.94 Hz gives 60. A result below 1, such as 0 when there is no display,
            // falls back to 60.
            int rate = display == null ? 0 : Math.round(display.getRefreshRate());
            return rate >= 1 ? rate : DEFAULT_REFRESH_RATE;
        } catch (RuntimeException e) {
            return DEFAULT_REFRESH_RATE;
        }
    }

    /** Milliseconds of one frame: 16.67 at 60 Hz. */
    public static float getFrameInterval() {
        // For example, 90 Hz gives 11.11 ms and 120 Hz gives 8.33 ms. There is no division by zero
        // because the rate is at least 1.
        return 1000f / getRefreshRate();
    }
}
