/*
 * Interpolates scale from the vertical drag distance, measured against the height of the scale
 * rectangle. updateMatrix must run before computeScale, because it captures the starting scale
 * that the interpolation begins from.
 */
package gsdk.impl.webview.DEFAULT;

import android.graphics.Matrix;
import android.graphics.RectF;

public class MatrixScaleStrategy extends MatrixStrategy {

    private float initialScale = 0.0f;

    public MatrixScaleStrategy() {
        super(null);
    }

    @Override
    public boolean updateMatrix(Matrix currentMatrix) {
        matrix = currentMatrix;
        initialScale = MatrixUtils.getMatrixScale(matrix);
        return true;
    }

    @Override
    public float computeScale(float currentScale, float targetScale, RectF mScaleRectBase, RectF mScaleRect, float relatedScaleY) {
        // The ratio is the drag fraction, capped at 1. With a height of 1000, relatedScaleY -250,
        // an initial scale of 1 and a target of 0.5, the ratio is 0.25 and the result is 0.875.
        float range = mScaleRect.height()*1.0f;
        float delta = Math.abs(relatedScaleY);
        float ratio = Math.min(1.0f, delta / range);
        float kFactor = initialScale + ((targetScale - initialScale)*ratio);
        return kFactor;
    }

    @Override
    public float computeRatio(float currentScale, float initialScale, RectF mScaleRectBase, RectF mScaleRect, float relatedScaleY) {
        float range = mScaleRect.height()*1.0f;
        float delta = Math.abs(relatedScaleY);
        float ratio = Math.min(1.0f, delta / range);
        // Falls from 1 to 0 as the drag grows toward the full rectangle height.
        return 1.0f - ratio;
    }

    @Override
    public boolean isWithinThreshold(Gesture gesture, float currentScale, RectF mScaleRectBase, RectF mScaleRect, float relatedScaleY) {
        // Within threshold while the drag is at most a tenth of the rectangle height, for example
        // 100 for a height of 1000.
        float range = mScaleRect.height()*0.1f;
        float delta = Math.abs(relatedScaleY);
        return FloatCompare.isAtMost(delta, range);
    }
}
