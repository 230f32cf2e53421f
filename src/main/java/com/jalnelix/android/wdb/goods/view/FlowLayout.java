/*
 * Lays children out left to right and wraps to a new row when the next child would pass the right
 * padding edge, with horSpace after each item and lineSpace between rows. onMeasure measures every
 * non-GONE child, counts the rows and records breakIndex, the first child that would start a row
 * past the single-line or maxLines limit. onLayout repeats the same wrapping arithmetic to place
 * the children, stops at breakIndex and then notifies the OnSingleLineFillListener. So onLayout
 * relies on the breakIndex left by the latest onMeasure.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.android.wdb.goods.R;

/**
 * @Description: FlowLayout
 */

public class FlowLayout extends ViewGroup {

    /**
     * Both gaps are in pixels and are read from the wdb_goods_flowLayout attributes.
     */
    protected int lineSpace = 0;
    public int horSpace = 0;
    private int firstChildHeight = 0;
    /**
     * Index of the first child left out, where 0 means nothing was cut. A real cut is never at
     * index 0: children are measured at most usefulWidth wide, so the first visible child always
     * fits on row one.
     */
    private int breakIndex;
    private boolean singleLine = false;
    protected int maxLines = -1;
    private int lineCount = 0;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.wdb_goods_flowLayout);
        // maxLines of -1 means no line limit.
        lineSpace = ta.getDimensionPixelSize(R.styleable.wdb_goods_flowLayout_wdb_goods_verticalSpace, 0);
        horSpace = ta.getDimensionPixelSize(R.styleable.wdb_goods_flowLayout_wdb_goods_horizontalSpace, 0);
        singleLine = ta.getBoolean(R.styleable.wdb_goods_flowLayout_wdb_goods_singleLine, false);
        maxLines = ta.getInteger(R.styleable.wdb_goods_flowLayout_wdb_goods_showLineNum, -1);
        ta.recycle();
    }

    private OnSingleLineFillListener singleLineListener;

    public void setSingleLineFillListener(OnSingleLineFillListener listener) {
        this.singleLineListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit there is nothing to wrap against, so the default ViewGroup measuring
        // is used.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        final int childCount = getChildCount();
        final int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int usefulWidth = sizeWidth - getPaddingLeft() - getPaddingRight();
        int totalHeight = 0;
        int maxHeight = 0;
        lineCount = 1;
        breakIndex = 0;
        int startX = getPaddingLeft();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;

            // Each child may be at most the inner width wide and as tall as it wants.
            child.measure(MeasureSpec.makeMeasureSpec(usefulWidth, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            // Example: with an inner width of 300, no padding, horSpace 10 and children 100 wide,
            // startX goes 0, 110, 220. The third child would end at 320, which is more than 300,
            // so it starts row two.
            if (startX + childWidth > usefulWidth + getPaddingLeft()) {
                lineCount++;
                if (singleLine) {
                    breakIndex = i;
                    break;
                } else {
                    if (maxLines > 0 && lineCount > maxLines) {
                        breakIndex = i;
                        break;
                    }
                    // Closing a row adds its tallest child plus lineSpace. The last row's height
                    // is added after the loop, with no trailing gap.
                    totalHeight += maxHeight + lineSpace;
                    startX = getPaddingLeft();
                    maxHeight = 0;
                }
            }
            startX += childWidth + horSpace;
            if (childHeight > maxHeight) {
                maxHeight = childHeight;
            }
        }
        firstChildHeight = getChildAt(0) != null ? getChildAt(0).getMeasuredHeight() : 0;
        int heightSize = totalHeight + maxHeight;
        // Both remaining modes add vertical padding, and UNSPECIFIED has already returned, so
        // padding is always included. heightMeasureSpec is not consulted here.
        switch (modeWidth) {
            case MeasureSpec.AT_MOST:
                heightSize += getPaddingTop() + getPaddingBottom();
                break;
            case MeasureSpec.EXACTLY:
                heightSize += getPaddingTop() + getPaddingBottom();
                break;
        }
        // The reported width is the full given width, because usefulWidth plus both paddings
        // equals sizeWidth.
        setMeasuredDimension(usefulWidth + getPaddingLeft() + getPaddingRight(), heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        final int usefulWidth = r - l - getPaddingLeft() - getPaddingRight();
        int startX = getPaddingLeft();
        int startY = getPaddingTop();
        int maxHeight = 0;
        for (int i = 0; i < childCount; i++) {
            // Reached only when onMeasure cut the children. The listener fires on each layout pass
            // that hits the cut, for both the single-line limit and the maxLines limit.
            if (breakIndex != 0 && i == breakIndex) {
                if (this.singleLineListener != null) {
                    this.singleLineListener.onSingleLineFill();
                }
                return;
            }
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;

            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            if (startX + childWidth > usefulWidth + getPaddingLeft()) {
                startX = getPaddingLeft();
                startY += lineSpace + maxHeight;
                maxHeight = 0;
            }
            child.layout(startX, startY, startX + childWidth, startY + childHeight);
            if (childHeight > maxHeight) {
                maxHeight = childHeight;
            }
            startX += childWidth + horSpace;
        }
    }

    public interface OnSingleLineFillListener {
        void onSingleLineFill();
    }

    /**
     * Returns the first child's measured height plus lineSpace, which is one row step when rows
     * are as tall as the first child. Before the first measure this is 0 plus lineSpace.
     */
    public int getChildHeight() {
        return firstChildHeight + lineSpace;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public void setHorSpace(int space) {
        this.horSpace = space;
    }
}
