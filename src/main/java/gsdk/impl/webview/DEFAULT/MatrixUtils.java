/*
 * Reads a scale factor out of an Android Matrix by copying its nine values and taking the length
 * of the x-scale and y-skew pair.
 */
package gsdk.impl.webview.DEFAULT;

import android.graphics.Matrix;

/**
 * Reads values of an image matrix.
 */
public final class MatrixUtils {
    private MatrixUtils() {
    }

    /** The matrix's scale along x (with its skew, so a rotated scale counts too). */
    public static float getMatrixScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }
}
