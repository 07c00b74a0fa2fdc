/*
 * Draws divider lines between RecyclerView items using the theme's android:listDivider drawable.
 * The constructor validates the orientation and loads the drawable. getItemOffsets reserves a
 * strip of mDividerHeight pixels under every item. onDraw then paints into the gaps: horizontal
 * lines for a vertical list, or vertical strips for a horizontal one.
 */
package gsdk.library.tt_sdk_account_impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * description 设置 RecyclerView item 的分割线
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {


    private int mOrientation;//列表 item 布局方向
    /**
     * Attribute array for obtainStyledAttributes; index 0 of the resulting TypedArray maps to
     * listDivider.
     */
    private static final int[] LIST_DIVIDER_ATTRS = new int[]{android.R.attr.listDivider};
    /**
     * Null when the theme defines no listDivider, in which case the draw loops skip the drawable.
     */
    private Drawable mDivider;
    /**
     * Thickness in pixels, used both for the reserved offset and for the drawn strip.
     */
    private int mDividerHeight = 2;//item 分割线高度，默认 2

    private Paint mPaint;

    public ListDividerDecoration(Context context, int orientation) {
        // Only the two LinearLayoutManager constants are accepted; any other value throws at
        // construction.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }

        mOrientation = orientation;

        final TypedArray ta = context.obtainStyledAttributes(LIST_DIVIDER_ATTRS);
        mDivider = ta.getDrawable(0);
        // The TypedArray must be recycled after reading; the drawable already fetched stays
        // usable.
        ta.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Overwrites whatever the superclass set: no left, top or right inset, and a bottom inset
        // equal to the divider height.
        outRect.set(0, 0, 0, mDividerHeight);//设置 item 内嵌的位置，为绘制分割线提供空间位置
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // A vertical list gets a line below each row (drawVertical), any other orientation a strip
        // right of each item (drawHorizontal).
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    //画水平方向的分割线
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();//左边距
        // Lines span the parent's width minus its horizontal padding.
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();//右边距
        //所有的 item 数目
        final int childSize = parent.getChildCount();
        // Stops one child short, so the last visible child gets no line below it; with 3 visible
        // children, lines are drawn under children 0 and 1 only.
        for (int i = 0; i < childSize - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            //item 下边界
            final int top = child.getBottom() + layoutParams.bottomMargin;
            //item 下边界加上分割线的高度
            final int bottom = top + mDividerHeight;
            //画布设置边界
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);//边界
                mDivider.draw(c);//绘制
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);//填入颜色
            }

        }
    }

    //画竖直方向的分割线
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();//顶边距
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();//底边距
        //所有的 item 数目
        final int childSize = parent.getChildCount();
        // Unlike drawVertical, every visible child, including the last, gets a strip on its right.
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            //item 右边界
            final int left = child.getRight() + layoutParams.rightMargin;
            //item 右边界加上分割线的宽度
            final int right = left + mDividerHeight;
            //画布设置边界
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);//边界
                mDivider.draw(c);//绘制
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);//填入颜色
            }

        }
    }

}
