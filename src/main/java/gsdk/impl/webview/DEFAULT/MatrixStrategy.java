package gsdk.impl.webview.DEFAULT;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * How the image viewer scales an image while a gesture runs: the scale to apply, how far the
 * gesture has gone (a ratio from 0 to 1, e.g. for the background's dimming), and whether the image
 * is back within the threshold where letting go restores it.
 */
public abstract class MatrixStrategy {

    protected Matrix matrix;

    public MatrixStrategy(Matrix matrix) {
        this.matrix = matrix;
    }

    /** Takes the matrix of the image as the gesture starts; false when the strategy keeps its own. */
    public boolean updateMatrix(Matrix currentMatrix) {
        return false;
    }

    /** The scale to apply; by default the one the gesture asks for. */
    public float computeScale(float currentScale, float targetScale, RectF mScaleRectBase, RectF mScaleRect, float relatedScaleY) {
        return targetScale;
    }

    public abstract float computeRatio(float currentScale, float initialScale, RectF mScaleRectBase, RectF mScaleRect, float relatedScaleY);

    public abstract boolean isWithinThreshold(Gesture gesture, float currentScale, RectF mScaleRectBase, RectF mScaleRect, float relatedScaleY);
}
