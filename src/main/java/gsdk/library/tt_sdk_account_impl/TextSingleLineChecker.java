/*
 * Reports whether a TextView's trimmed text fits on one line by comparing its measured width with
 * the view's content width after layout.
 */
package gsdk.library.tt_sdk_account_impl;

import android.text.TextPaint;
import android.widget.TextView;

/**
 * @description: 判断TextView是否显示了一行
 */

public class TextSingleLineChecker {

    public interface LineCountCallback {
        void isSingleLine(boolean singleLine);
    }

    public static void isSingleLine(final TextView tv, final LineCountCallback callback) {
        // The listener is never removed, so the callback runs after every global layout pass.
        tv.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            checkSingleLine(tv,callback);
        });
    }

    private static void checkSingleLine(TextView tv,LineCountCallback callback) {
        TextPaint paint = tv.getPaint();
        paint.setTextSize(tv.getTextSize());
        int length = (int) paint.measureText(tv.getText().toString().trim());
        // Content width excludes padding; for example, width 300 with 20 padding on each side
        // gives 260, so text measuring 250 counts as single-line.
        int width = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        if (length > width) {
            callback.isSingleLine(false);
        } else {
            callback.isSingleLine(true);
        }
    }
}
