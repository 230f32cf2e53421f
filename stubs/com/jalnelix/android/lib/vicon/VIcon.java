// Replacement of the host UI library's icon-font view: the font's glyphs are not here, so an icon that is set draws as a plain dot in the set colour.
package com.jalnelix.android.lib.vicon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VIcon extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String iconData = "";

    public VIcon(Context context) {
        this(context, null);
    }

    public VIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(0xFF333333);
    }

    /** The icon-font code, such as "&#xe738;"; every code draws the same dot. */
    public void setIconData(String data) {
        iconData = data == null ? "" : data.trim();
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (iconData.isEmpty()) {
            return;
        }
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 3f, paint);
    }
}
