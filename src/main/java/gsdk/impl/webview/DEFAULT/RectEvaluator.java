/*
 * Animator evaluator that linearly interpolates each edge of a Rect. It can optionally write into
 * one caller-supplied Rect instead of allocating a new one.
 */
package gsdk.impl.webview.DEFAULT;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

public class RectEvaluator implements TypeEvaluator {

    private Rect reusableRect = null;

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return this.interpolateRect(fraction, (Rect) startValue, (Rect) endValue);
    }

    public RectEvaluator() {
    }

    public RectEvaluator(Rect reuseRect) {
        // When this is set, every evaluation returns the same object, so callers that keep a value
        // must copy it before the next evaluation.
        this.reusableRect = reuseRect;
    }

    public Rect interpolateRect(float fraction, Rect startValue, Rect endValue) {
        // Each edge is truncated toward zero: a left edge going from 0 to 10 at fraction 0.55
        // gives 5.
        final int left = startValue.left + (int) ((endValue.left - startValue.left) * fraction);
        final int top = startValue.top + (int) ((endValue.top - startValue.top) * fraction);
        final int right = startValue.right + (int) ((endValue.right - startValue.right) * fraction);
        final int bottom = startValue.bottom + (int) ((endValue.bottom - startValue.bottom) * fraction);
        if (reusableRect == null) {
            return new Rect(left, top, right, bottom);
        } else {
            reusableRect.set(left, top, right, bottom);
            return reusableRect;
        }
    }
}
