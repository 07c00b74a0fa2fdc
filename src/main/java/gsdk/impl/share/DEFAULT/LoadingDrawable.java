/*
 * Wraps another drawable and turns it around a pivot in fixed angle steps, making a spinner out of
 * a still image. start posts this object as a Runnable through scheduleSelf; each run adds one
 * step, invalidates and reschedules itself after the frame duration, until stop or hiding removes
 * the pending frame. Pivot, step count, frame duration and the wrapped drawable live in a
 * ConstantState, so copies made through newDrawable share the settings but get their own wrapped
 * drawable. Size, padding, alpha, color filter, opacity and state all forward to the wrapped
 * drawable.
 */
package gsdk.impl.share.DEFAULT;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Wraps a drawable and rotates it in fixed angle steps while running.
 */
public class LoadingDrawable extends Drawable implements Animatable,
        Drawable.Callback,
        Runnable {
    /**
     * Holds the wrapped drawable and animation settings; the private constructor gives each copy
     * its own state object.
     */
    private LoadingDrawableState state;

    /**
     * Current angle in degrees; it moves in whole steps from 0 up to 360 minus one step.
     */
    private float rotation;
    private boolean running;
    private boolean mutated;

    /**
     * Degrees per frame, 360 divided by the segment count; the default 12 segments give 30
     * degrees.
     */
    private float angleStep;

    public LoadingDrawable(Drawable drawable) {
        // With no source state the constructor leaves the state empty, so the fields are filled in
        // directly here.
        this.state = new LoadingDrawableState(null, this, null);
        this.state.drawable = drawable;
        // A relative pivot of 0.5 on both axes puts it at the center of the bounds, so the image
        // spins in place.
        this.state.pivotX = 0.5f;
        this.state.relativeX = true;
        this.state.pivotY = 0.5f;
        this.state.relativeY = true;
        // Defaults are 12 steps of 100 ms each, one full turn every 1.2 seconds.
        setSegments(12);
        setFrameDuration(100);
        initState();
    }

    private LoadingDrawable(LoadingDrawableState state, Resources res) {
        this.state = new LoadingDrawableState(state, this, res);
        initState();
    }

    private void initState() {
        angleStep = (360f / (float) state.segments);
        Drawable wrappedDrawable = state.drawable;
        if (wrappedDrawable != null) {
            // Filtering and anti-aliasing smooth the bitmap edges, which matters because most
            // frames draw it at an angle.
            wrappedDrawable.setFilterBitmap(true);
            if (wrappedDrawable instanceof BitmapDrawable) {
                BitmapDrawable bitmap = (BitmapDrawable) wrappedDrawable;
                bitmap.setAntiAlias(true);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Restoring to the saved count keeps the rotation from leaking into whatever the host
        // draws afterwards.
        final int saveCount = canvas.save();
        final Drawable drawable = state.drawable;
        final Rect rect = drawable.getBounds();
        final int width = rect.right - rect.left;
        final int height = rect.bottom - rect.top;
        // A relative pivot is a fraction of the wrapped bounds, otherwise a pixel offset; for a
        // width of 48 and pivotX 0.5 it lands 24 px from the left edge.
        final float px = state.relativeX ? width * state.pivotX : state.pivotX;
        final float py = state.relativeY ? height * state.pivotY : state.pivotY;
        // The pivot was computed inside the rectangle, so the rectangle's left and top are added
        // to place it in canvas coordinates.
        canvas.rotate(rotation, px + rect.left, py + rect.top);
        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void start() {
        // A repeated start while already running does nothing.
        if (!running) {
            running = true;
            scheduleNextFrame();
        }
    }

    @Override
    public void stop() {
        // Rotation is not reset, so a later start resumes from the current angle.
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    private void scheduleNextFrame() {
        // Removing any pending frame first keeps at most one queued, so repeated scheduling cannot
        // speed up the spin.
        unscheduleSelf(this);
        scheduleSelf(this, SystemClock.uptimeMillis() + state.duration);
    }

    @Override
    public void run() {
        // With a 30 degree step the angle runs 30, 60 up to 330; the next step gives 360, which is
        // above 330 and resets to 0, so twelve angles repeat.
        rotation += angleStep;
        if (rotation > (360f - angleStep)) {
            rotation = 0f;
        }
        invalidateSelf();
        // The loop does not check running; only stop or becoming invisible removes the next frame.
        scheduleNextFrame();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // The wrapped drawable is told first so its own visibility follows the wrapper's.
        state.drawable.setVisible(visible, restart);
        boolean changed = super.setVisible(visible, restart);
        if (visible) {
            // Becoming visible, or a restart request, resets the angle to 0 and starts the frame
            // loop even if start was never called.
            if (changed || restart) {
                rotation = 0f;
                scheduleNextFrame();
            }
        } else {
            // Hiding removes the pending frame but leaves the running flag as it was.
            unscheduleSelf(this);
        }
        return changed;
    }

    @Override
    public int getChangingConfigurations() {
        // Merging the wrapped drawable's mask means a configuration change that affects the image
        // also counts as a change for the wrapper.
        return super.getChangingConfigurations()
                | state.changingConfigs
                | state.drawable.getChangingConfigurations();
    }

    @Override
    public void setAlpha(int alpha) {
        state.drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        state.drawable.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return state.drawable.getOpacity();
    }

    @SuppressLint("NewApi")
    @Override
    public void invalidateDrawable(Drawable who) {
        // Invalidations from the wrapped drawable are re-addressed to this wrapper so the host
        // redraws the rotated result; with no callback they are dropped.
        Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // Scheduling requests from the wrapped drawable likewise go to the host under this
        // wrapper's identity.
        Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, what, when);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, what);
        }
    }

    @Override
    public boolean getPadding(Rect padding) {
        return state.drawable.getPadding(padding);
    }

    @Override
    public boolean isStateful() {
        return state.drawable.isStateful();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The wrapped drawable takes the same bounds; draw reads them back to place the pivot.
        state.drawable.setBounds(bounds.left,
                bounds.top,
                bounds.right,
                bounds.bottom);
    }

    @Override
    public int getIntrinsicWidth() {
        return state.drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return state.drawable.getIntrinsicHeight();
    }

    @Override
    public ConstantState getConstantState() {
        // Copies are offered only when the wrapped drawable has its own ConstantState; otherwise
        // null tells the framework this drawable cannot be copied.
        if (state.isValid()) {
            // The current mask is stored in the state so the state can report it without a live
            // drawable.
            state.changingConfigs = getChangingConfigurations();
            return state;
        }
        return null;
    }

    /**
     * angleStep changes at once but the angle does not, so a change while spinning can leave it
     * off the new grid until it wraps to 0.
     */
    public void setSegments(int segments) {
        state.segments = segments;
        angleStep = 360f / state.segments;
    }

    /**
     * Milliseconds between frames; it is read at every scheduling, so a change takes effect from
     * the next frame.
     */
    public void setFrameDuration(int duration) {
        state.duration = duration;
    }

    @Override
    public Drawable mutate() {
        // The flag makes the wrapped drawable mutate only once, and only when the base mutate
        // returns this same object.
        if (!mutated && super.mutate() == this) {
            state.drawable.mutate();
            mutated = true;
        }
        return this;
    }

    /**
     * Settings shared by copies; newDrawable builds a LoadingDrawable around a fresh instance of
     * the wrapped drawable.
     */
    static final class LoadingDrawableState extends ConstantState {
        int changingConfigs;
        Drawable drawable;
        boolean relativeX;
        float pivotX;
        boolean relativeY;
        float pivotY;
        int duration;
        int segments;

        /**
         * Caches the isValid answer so the wrapped drawable's ConstantState is looked up once.
         */
        private boolean checkedValid;
        private boolean validValue;

        public LoadingDrawableState(LoadingDrawableState state, LoadingDrawable loadingDrawable, Resources res) {
            if (state != null) {
                if (res != null) {
                    // The copy's image is re-created from the source's ConstantState, with the
                    // given resources when present, so copies never share one wrapped instance.
                    drawable = state.drawable.getConstantState().newDrawable(res);
                } else {
                    drawable = state.drawable.getConstantState().newDrawable();
                }
                // The new wrapper becomes the image's callback so its invalidations reach the
                // copy; changingConfigs is not carried over.
                drawable.setCallback(loadingDrawable);
                this.relativeX = state.relativeX;
                this.pivotX = state.pivotX;
                this.relativeY = state.relativeY;
                this.pivotY = state.pivotY;
                this.segments = state.segments;
                this.duration = state.duration;
                // A copied state is marked valid without a check, since its image was itself made
                // from a ConstantState.
                this.checkedValid = true;
                this.validValue = true;
            }
        }

        @Override
        public Drawable newDrawable() {
            return new LoadingDrawable(this, null);
        }

        @Override
        public Drawable newDrawable(Resources res) {
            return new LoadingDrawable(this, res);
        }

        @Override
        public int getChangingConfigurations() {
            return changingConfigs;
        }

        public boolean isValid() {
            if (!checkedValid) {
                validValue = drawable.getConstantState() != null;
                checkedValid = true;
            }
            return validValue;
        }
    }
}
