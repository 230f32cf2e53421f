/*
 * Reads maxLines and the two child spacings from XML into fields that FlowLayout uses for laying
 * out the children; each setter changes one value and calls requestLayout so the next layout pass
 * uses it.
 */
package com.jalnelix.android.wdb.goods.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.view.FlowLayout;

/**
 * Wrapping tag row: children flow left to right, at most maxLines lines (-1 means no limit).
 */
public class FloatLayout extends FlowLayout {

    public FloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.wdb_goods_floatLayout);
        // Attributes left out of the XML give -1 lines and 0 px spacing.
        maxLines = ta.getInt(R.styleable.wdb_goods_floatLayout_android_maxLines, -1);
        horSpace = ta.getDimensionPixelSize(R.styleable.wdb_goods_floatLayout_wdb_goods_qmui_childHorizontalSpacing, 0);
        lineSpace = ta.getDimensionPixelSize(R.styleable.wdb_goods_floatLayout_wdb_goods_qmui_childVerticalSpacing, 0);
        // The TypedArray is a pooled resource and must be recycled once its values are read.
        ta.recycle();
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    public void setChildHorizontalSpacing(int spacing) {
        setHorSpace(spacing);
        requestLayout();
    }
}
