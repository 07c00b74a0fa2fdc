/*
 * Measures zoom progress between a lower bound and the scale captured from the matrix at
 * construction.
 */
package gsdk.impl.webview.DEFAULT;

import android.graphics.Matrix;
import android.graphics.RectF;

public class MatrixZoomStrategy extends MatrixStrategy {

    private float fullScale;
    private float halfScale;

    public MatrixZoomStrategy(Matrix matrix) {
        super(matrix);
        fullScale = MatrixUtils.getMatrixScale(matrix);
        // halfScale is half the captured scale and is the lowest bound that computeRatio uses.
        halfScale = fullScale * 0.5f;
    }

    @Override
    public float computeRatio(float currentScale, float initialScale, RectF mScaleRectBase, RectF mScaleRect, float relatedScaleY) {
        // With fullScale 2, halfScale 1 and initialScale 0.8, the bound is 1. A current scale of
        // 1.5 then gives 0.5, and a scale of 2 or more gives 1.
        float rangeScale = Math.max(halfScale, initialScale);
        if (FloatCompare.approxEqual(currentScale, rangeScale)) {
           return 0;
        } else if (FloatCompare.isAtLeast(currentScale, fullScale)) {
           return 1;
        } else {
            float delta = currentScale - rangeScale;
            return Math.abs(delta/rangeScale);
        }
    }

    @Override
    public boolean isWithinThreshold(Gesture gesture, float currentScale, RectF mScaleRectBase, RectF mScaleRect, float relatedScaleY) {
        // Compares against 80 percent of the matrix scale read at call time, not the scale
        // captured at construction.
        return FloatCompare.approxEqual(currentScale, 0.8f*MatrixUtils.getMatrixScale(matrix));
    }
}
