/*
 * A button that checks after every draw whether its text fits and shrinks the text size in
 * 0.5-pixel steps until the text plus horizontal padding fits the width. shrinkTextToFit recurses
 * once per step. It stops when the text fits, when the width leaves no room beyond the padding, or
 * when the size is 0.5 px or less.
 */
package gsdk.library.tt_sdk_account_impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

/**
 * 自动缩放button
 */
public class AutoSizeTextButton extends AppCompatButton {

    public AutoSizeTextButton(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        shrinkTextToFit();
    }

    @Override public void setOnClickListener(@Nullable View.OnClickListener listener) {
        super.setOnClickListener(listener);

    }

    /**
     * 检测当前字体大小是否能显示完全
     */
    private void shrinkTextToFit() {
        Paint paint = getPaint();
        paint.setTypeface(getTypeface());
        paint.setTextSize(getTextSize());
        float widthDelta =
                getPaddingLeft() + getPaddingRight() + paint.measureText(getText().toString());
        // Example: 120 px of text plus 20 px of padding in a 100 px button keeps shrinking the
        // text until the measured text plus padding is 100 px or less.
        if (widthDelta > getWidth() && getWidth() > getPaddingLeft() + getPaddingRight()
                && getTextSize() > 0.5f) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 0.5f);
            shrinkTextToFit();
        }
    }
}
