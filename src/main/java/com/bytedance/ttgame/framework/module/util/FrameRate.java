/*
 * Measures the main thread's frame rate once: a single Choreographer callback re-posts itself each
 * frame until the window has passed, then reports the rate.
 */
package com.bytedance.ttgame.framework.module.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.util.function.DoubleConsumer;

/**
 * The main thread's frame rate over one window: counts the frames the Choreographer draws for the window's length
 * (frame time) from now and hands their rate (frames per second) on, from the main thread. Nothing is counted after
 * the window, so the display is never kept busy.
 */
public final class FrameRate {
    private FrameRate() {
    }

    public static void count(final long windowNanos, final DoubleConsumer onRate) {
        // Choreographer.getInstance belongs to the calling thread's looper, so the callback is
        // posted from the main thread in order to count the main thread's frames.
        new Handler(Looper.getMainLooper()).post(() -> Choreographer.getInstance().postFrameCallback(
                new Choreographer.FrameCallback() {
                    private long first = -1;
                    private int frames;

                    @Override
                    public void doFrame(long frameTimeNanos) {
                        // The first frame only marks the window's start, so frames counts
                        // intervals. At 60 Hz with a one-second window, the sixtieth interval ends
                        // at 1e9 ns, and 60 * 1e9 / 1e9 gives 60.
                        if (first < 0) {
                            first = frameTimeNanos;
                        } else {
                            frames++;
                        }
                        long elapsed = frameTimeNanos - first;
                        if (elapsed < windowNanos) {
                            Choreographer.getInstance().postFrameCallback(this);
                            return;
                        }
                        onRate.accept(frames * 1e9 / elapsed);
                    }
                }));
    }
}
