/*
 * Measures frame rate and dropped frames for one named scene and reports them to listeners,
 * FpsRecorder and EventCenter. From API 16, start() registers this monitor with the static
 * TraceCallback and SceneController. onFrame() appends each frame's duration, scaled by
 * FRAME_SCALE, to frameTimes. stop() unregisters and hands the collected list to reportDrops(),
 * which buckets the drops in a TaskExecutor task and reports an "fps_drop" event. Below API 16, a
 * 1x1 overlay view is redrawn every FRAME_INTERVAL_MS, and its draw count over a window just over
 * 200 ms gives the fps, after which the overlay removes itself. The tracing flag makes repeated
 * start() calls no-ops, and frameTimes is swapped out under the monitor's lock.
 */
package gsdk.library.wrapper_apm;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

import gsdk.library.wrapper_apm.SceneController.OnDropListener;
import gsdk.library.wrapper_apm.SceneController.OnFpsListener;
import gsdk.library.wrapper_apm.SceneController.OnFrameCallback;

public class FpsMonitor {
    private static final String TAG = "FpsTracer";
    /**
     * Cap on frameTimes: onFrame drops the oldest entry once the size exceeds this, so the list
     * holds at most 10001 samples.
     */
    private static final int MAX_FRAME_SAMPLES = 10000;
    /**
     * Durations are stored multiplied by 100, and computeDroppedFrames scales the frame interval
     * by the same factor, so integer division compares like units; fps values are also computed
     * ×100 and divided back.
     */
    private static final int FRAME_SCALE = 100;
    /**
     * Delay between forced redraws of the overlay view below API 16.
     */
    private static final long FRAME_INTERVAL_MS = 10L;

    public static final String VELOCITY = "velocity";
    public static final String DISTANCE = "distance";
    public static final String TOTAL_SCROLL_TIME = "total_scroll_time";
    public static final int DEFAULT_VALUE = 0;

    /**
     * Shared by every monitor; when null, startTrace and stopTrace do nothing, so no frames are
     * fed and no drop report is made.
     */
    private static TraceCallback sCallback;
    private OnFrameCallback frameCallback = null;
    private final String scene;
    private final boolean alwaysTrace;
    private final JSONObject extra;
    /**
     * Volatile because it is read by the overlay's reposting Runnable and written by start,
     * stopTrace and stopViewFrameTracing.
     */
    private volatile boolean tracing = false;
    /**
     * Replaced by a fresh list in reportDrops, so readers must take it under the monitor's lock
     * rather than keep a reference.
     */
    private LinkedList<Integer> frameTimes;
    /**
     * Velocity and distance are cleared by reset() in start(), so values set before start() are
     * lost; they are reported as "x,y" strings.
     */
    private float velocityX = DEFAULT_VALUE;
    private float velocityY = DEFAULT_VALUE;
    private float distanceX = DEFAULT_VALUE;
    private float distanceY = DEFAULT_VALUE;
    /**
     * Uptime millis at start(); reportDrops falls back to it when no frame arrived.
     */
    private long startTime = 0;
    //记录frame回调的第一个frame开始时间
    private long firstFrameTime = 0;

    private OnFpsListener fpsListener;
    private OnDropListener dropListener;

    public FpsMonitor(String scene) {
        this(scene, true);
    }

    public FpsMonitor(String scene, boolean alwaysTrace) {
        this(scene, alwaysTrace, null);
    }

    /**
     * Below API 16 the overlay view and window manager are built here, so ApmContext must already
     * hold a context.
     */
    public FpsMonitor(String scene, boolean alwaysTrace, JSONObject extra) {
        this.scene = scene;
        this.alwaysTrace = alwaysTrace;
        this.extra = extra;
        frameTimes = new LinkedList<>();
        // On API 16 and above, frameView and windowManager stay null, which is fine because only
        // the below-16 path touches them.
        if (Build.VERSION.SDK_INT < 16) {
            windowManager = (WindowManager) ApmContext.getApplication().getSystemService(Context.WINDOW_SERVICE);
            frameView = new FrameView(ApmContext.getApplication());
        }
    }

    public void setDropListener(OnDropListener dropListener) {
        this.dropListener = dropListener;
    }

    public static void setCallback(TraceCallback callback) {
        sCallback = callback;
    }

    public void setFrameCallback(OnFrameCallback frameCallback) {
        this.frameCallback = frameCallback;
    }

    public void setVelocity(float x, float y) {
        velocityX = x;
        velocityY = y;
    }

    public void setDistance(float x, float y) {
        distanceX = x;
        distanceY = y;
    }

    public boolean isTracing() {
        return tracing;
    }

    public void setFpsListener(OnFpsListener fpsListener) {
        this.fpsListener = fpsListener;
    }

    /**
     * Any non-idle scroll state calls start(), whose tracing guard makes repeats no-ops; idle
     * calls stop(). A null list is ignored.
     */
    public void bindScrollListener(RecyclerView listView) {
        if (listView == null) {
            return;
        }
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    start();
                } else {
                    stop();
                }
            }
        });
    }

    public void start() {
        if (tracing) {
            return;
        }
        // With alwaysTrace false, tracing starts only if full trace, "fps_drop" or "fps" is
        // switched on for this scene.
        if (!alwaysTrace && !isEnabled()) {
            return;
        }
        reset();
        if (Build.VERSION.SDK_INT < 16) {
            startViewFrameTracing();
        } else {
            startTrace();
            SceneController.startScene(scene);
        }
        startTime = SystemClock.uptimeMillis();
        tracing = true;
    }

    private void reset() {
        velocityX = DEFAULT_VALUE;
        velocityY = DEFAULT_VALUE;
        distanceX = DEFAULT_VALUE;
        distanceY = DEFAULT_VALUE;
        startTime = 0;
    }

    /**
     * Synchronized on the same lock that onFrame and reportDrops use for frameTimes. Below API 16
     * this returns at once, since the overlay ends itself after one measuring window.
     */
    public synchronized void stop() {
        if (Build.VERSION.SDK_INT < 16) {
            return;
        }
        stopTrace();
        SceneController.stopScene(scene);
    }

    private boolean isFpsEnabled() {
        return MonitorSwitch.isEnable("fps", scene);
    }

    private boolean isFpsDropEnabled() {
        return MonitorSwitch.isEnable("fps_drop", scene);
    }

    public boolean isEnabled() {
        return MonitorSwitch.isFullTraceEnabled() || isFpsDropEnabled() || isFpsEnabled();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void startTrace() {
        // tracing is set here before registration, so it is already true when stopTrace checks it.
        if (sCallback != null) {
            tracing = true;
            sCallback.addTracer(this);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void stopTrace() {
        if (sCallback != null) {
            // The tracer is removed even when not tracing; only the drop report depends on the
            // flag.
            sCallback.removeTracer(this);
            if (!tracing) {
                return;
            }
            reportDrops(startTime, SystemClock.uptimeMillis());
            tracing = false;
        }
    }

    /**
     * Field initializers run before the constructor body, so these nulls never overwrite the views
     * built for API below 16.
     */
    private FrameView frameView = null;
    private WindowManager windowManager = null;

    // 低于 API 16 时，用一个 1x1 的悬浮 View 反复重绘来统计帧率
    private void startViewFrameTracing() {
        // -1 makes the first onDraw open a new measuring window instead of counting.
        frameView.resetTime = -1;
        // A translucent, non-focusable, non-touchable 1x1 toast window at the top-left, so
        // redrawing it does not affect the user.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_TOAST, 0, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.height = 1;
        params.width = 1;

        // Detaches any view left from an earlier session; removeView throws when the view is not
        // attached, and that exception is ignored.
        try {
            windowManager.removeView(frameView);
        } catch (Exception e) {
        }
        windowManager.addView(frameView, params);
        // Reposts itself every FRAME_INTERVAL_MS while tracing is true, forcing steady redraws;
        // the loop ends once stopViewFrameTracing clears the flag.
        frameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tracing) {
                    frameView.invalidate();
                    frameView.postDelayed(this, FRAME_INTERVAL_MS);
                }
            }
        }, FRAME_INTERVAL_MS);
    }

    private void stopViewFrameTracing() {
        // Prevents a second detach and counter reset after the window has already been reported.
        if (!tracing) {
            return;
        }
        try {
            windowManager.removeView(frameView);
            frameView.resetTime = -1;
            frameView.frameCount = 0;
        } catch (Exception e) {
        }
        tracing = false;
    }

    class FrameView extends View {
        private long resetTime = -1;
        private int frameCount = 0;

        public FrameView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The first draw only stamps the window start and is not counted; every later draw
            // adds one.
            if (resetTime == -1) {
                resetTime = SystemClock.elapsedRealtime();
                frameCount = 0;
            } else {
                frameCount++;
            }
            if (frameCallback != null) {
                frameCallback.onFPSFrame(SystemClock.elapsedRealtime());
            }
            // The fps is reported only once more than 200 ms have passed; e.g. 12 counted draws
            // over 201 ms give 12 / 201 × 1000 ≈ 59.7, and then the overlay stops, so each start()
            // yields one value.
            long interval = SystemClock.elapsedRealtime() - resetTime;
            if (interval > MIN_WINDOW_MS) {
                double fps = (double) frameCount / interval * ONE_SECOND_MS;
                if (fpsListener != null) {
                    fpsListener.onFps(fps);
                }
                FpsRecorder.getInstance().record(scene, (float) fps);
                stopViewFrameTracing();
            }
        }
    }

    /**
     * Boxed Longs, unboxed when compared and multiplied in onDraw.
     */
    private static final Long MIN_WINDOW_MS = 200L;
    private static final Long ONE_SECOND_MS = 1000L;

    private void reportFps(float fps) {
        if (fpsListener != null) {
            fpsListener.onFps(fps);
        }
        FpsRecorder.getInstance().record(scene, fps);
    }

    /**
     * Both times must be in the same unit as ScreenInfo.getFrameInterval(), since reportDrops
     * divides by it. firstFrameTime keeps the first attachTime since the last report, even for a
     * frame with negative duration, which is then discarded.
     */
    public void onFrame(long attachTime, long frameNs) {
        long duration = frameNs - attachTime;
        if (this.firstFrameTime == 0) {
            this.firstFrameTime = attachTime;
        }
        if (duration < 0) {
            return;
        }
        synchronized (this) {
            // Oldest samples are discarded so a long scroll keeps about MAX_FRAME_SAMPLES entries.
            if (this.frameTimes.size() > MAX_FRAME_SAMPLES) {
                this.frameTimes.poll();
            }
            // The cast applies to duration before scaling, so a duration of 40 is stored as 4000.
            this.frameTimes.add((int) duration * FRAME_SCALE);
        }
    }

    /**
     * The cast to the erased T lets a checked Throwable be thrown without a throws clause; the
     * return type lets callers write "throw sneakyThrow(...)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable type) throws T {
        throw (T) type;
    }

    private JSONObject createReportHeader() {
        try {
            JSONObject header = FileUriResolver.getInstance().buildFilters(true);
            header.put("crash_section", ApmContext.getCrashSection(System.currentTimeMillis()));
            return header;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Runs on TaskExecutor; endTime is taken at stop().
     */
    private void reportDrops(final long startTime, final long endTime) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long duration = startTime;
                LinkedList<Integer> samples = null;
                // Swapping in a new list under the lock lets onFrame keep adding frames while the
                // old samples are processed without the lock.
                synchronized (FpsMonitor.this) {
                    if (frameTimes.isEmpty()) {
                        return;
                    }
                    if (firstFrameTime == 0) {
                        duration = startTime;
                    } else {
                        duration = firstFrameTime;
                    }
                    firstFrameTime = 0;
                    samples = frameTimes;
                    frameTimes = new LinkedList<>();
                }
                try {
                    if (CollectionUtils.isEmpty(samples)) {
                        return;
                    }

                    // fps holds the frame interval and refreshPeriod the refresh rate. With a rate
                    // of 60, dropCounts has 60 buckets (0..59), and longer stalls are clamped into
                    // the last one.
                    float fps = ScreenInfo.getFrameInterval();
                    int refreshPeriod = ScreenInfo.getRefreshRate();
                    int maxDroppedFrames = refreshPeriod - 1;
                    int[] dropCounts = new int[maxDroppedFrames - 0 + 1];
                    int totalDrops = 0;
                    int totalFrameTime = 0;
                    for (Integer t : samples) {
                        // With an interval of 16.67 the threshold is 1666, so a stored 4000 counts
                        // 2 drops, goes in bucket 2 and adds 40 to totalFrameTime.
                        int drop = computeDroppedFrames(t, fps);
                        if (drop > 0) {
                            totalDrops += drop;
                        }
                        int frameTime = (int) (t / 100);
                        int count = Math.min(drop, maxDroppedFrames);
                        count = Math.max(count, 0);
                        dropCounts[count]++;
                        totalFrameTime += frameTime;
                    }
                    // frameCount is never below samples.size(), which is non-zero here, so the
                    // division cannot be by zero; e.g. 100 samples, 20 drops and a rate of 60 give
                    // 100×100×60/120 = 5000, reported as 50.0.
                    int frameCount = (samples.size() + totalDrops);
                    int totalFps = samples.size() * FRAME_SCALE * refreshPeriod / frameCount;
                    reportFps((float) (totalFps / (double) FRAME_SCALE));
                    // Only non-empty buckets are written, keyed by the drop count as a string.
                    JSONObject dropCounters = new JSONObject();
                    for (int i = 0; i <= maxDroppedFrames; i++) {
                        if (dropCounts[i] > 0) {
                            dropCounters.put(String.valueOf(i), dropCounts[i]);
                        }
                    }
                    if (dropListener != null) {
                        dropListener.onDrop(JsonUtils.convert(dropCounters));
                    }
                    JSONObject customInfo = new JSONObject();
                    customInfo.put("scene", scene);
                    JSONObject extraInfo = new JSONObject();
                    extraInfo.put(TOTAL_SCROLL_TIME, totalFrameTime);
                    extraInfo.put(VELOCITY, velocityX + "," + velocityY);
                    extraInfo.put(DISTANCE, distanceX + "," + distanceY);
                    extraInfo.put("frame_count", samples.size());
                    extraInfo.put("drop_count", totalDrops);
                    if (extra != null) extraInfo.put("extra", extra);

                    // frameCount1 is how many intervals the total frame time spans; e.g. 2000 /
                    // 16.67 gives 119, and 100 samples give a rate of about 0.16. If it is 0, the
                    // rate is infinite, put throws and the catch below ends the report after
                    // listeners were already notified.
                    int frameCount1 = (int) (totalFrameTime / fps);
                    extraInfo.put("drop_time_rate", 1 - samples.size() * 1.0f / frameCount1);

                    DropFrameEvent dropFrameEvent = new DropFrameEvent("fps_drop", scene, dropCounters, customInfo, extraInfo);
                    ReportDispatcher.prepare(dropFrameEvent, true);
                    // refresh_rate is added to the filters after ReportDispatcher.prepare has run
                    // on the event.
                    dropFrameEvent.filters.put("refresh_rate", refreshPeriod);
                    EventCenter.getInstance().report(dropFrameEvent);
                } catch (Exception ex) {
                    if (ApmContext.isDebug()) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Integer division with a truncated threshold: any frame shorter than one interval counts 0
     * drops.
     */
    private static int computeDroppedFrames(int frameTime, float refreshPeriod) {
        return frameTime / (int) (refreshPeriod * FRAME_SCALE);
    }

    /**
     * Reports sampled stacks between the two times as a "drop_frame_stack" event; fps is expected
     * ×FRAME_SCALE. Returns when no stack was captured, and every exception is swallowed.
     */
    private void reportBlockStack(float fps, long startTime, long endTime, JSONObject dropInfo) {
        try {
            String block = ThreadMonitorHub.getInstance().getStackInfo(startTime, endTime);
            if (TextUtils.isEmpty(block)) {
                return;
            }
            long duration = endTime - startTime;
            JSONObject customInfo = CustomInfoProvider.getInstance().getCustomInfo();
            JSONObject data = new JSONObject();
            data.put("is_main_process", ApmContext.isMainProcess());
            data.put("block_duration", duration);
            data.put("stack", block);
            data.put("stack_key", "1048574\n");
            data.put("scene", "launchTrace");
            data.put("cost_time", duration);
            data.put("method_time", duration);
            data.put("message", "launchTrace");
            data.put("event_type", "lag_drop_frame");
            JSONObject filters = FileUriResolver.getInstance().buildFilters(true);
            filters.put("crash_section", ApmContext.getCrashSection(System.currentTimeMillis()));
            filters.put("trace_type", "fps");
            filters.put("fps_scene", scene);
            filters.put("fps", String.valueOf(fps / FRAME_SCALE));
            data.put("custom", customInfo);
            data.put("filters", filters);
            EventCenter.getInstance().report(new Event("drop_frame_stack", data));
        } catch (Throwable e) {
        }
    }

    /**
     * Writes one line per sample and returns the largest sample time, or 0 for an empty list.
     */
    public static long appendStackTraces(List<StackSample> samples, StringBuilder sb) {
        long maxTimestamp = 0;
        for (StackSample sample : samples) {
            sb.append(sample.toString()).append('\n');
            if (maxTimestamp < sample.time) {
                maxTimestamp = sample.time;
            }
        }
        return maxTimestamp;
    }
}
