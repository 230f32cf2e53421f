// Replacement of the host UI library's nine-picture grid: up to 9 square image cells in 3 columns, filled by a NineImgAdapter.
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnelix.android.wdb.business.ui.adapter.NineImgAdapter;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.List;

public class WDNineImgView<T> extends FrameLayout {
    private static final int MAX = 9;
    private static final int COLUMNS = 3;
    private final int space;
    private NineImgAdapter<T> adapter;
    private List<T> data;

    public WDNineImgView(Context context) {
        this(context, null);
    }

    public WDNineImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WDNineImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        space = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineImgAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setImgData(List<T> data) {
        this.data = data;
        removeAllViews();
        int count = data == null ? 0 : Math.min(MAX, data.size());
        for (int i = 0; i < count; i++) {
            final int position = i;
            final WdImageView cell = new WdImageView(getContext());
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (adapter != null) {
                adapter.defineImg(getContext(), cell, data.get(i));
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null) {
                        adapter.ItemClick(getContext(), cell, position, WDNineImgView.this.data.get(position));
                    }
                }
            });
            addView(cell);
        }
        requestLayout();
    }

    private int cellSize(int width) {
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - space * (COLUMNS - 1)) / COLUMNS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int size = cellSize(width);
        int count = getChildCount();
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        int height = rows == 0 ? 0 : rows * size + (rows - 1) * space + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int x = getPaddingLeft() + (i % COLUMNS) * (size + space);
            int y = getPaddingTop() + (i / COLUMNS) * (size + space);
            getChildAt(i).layout(x, y, x + size, y + size);
        }
    }
}
