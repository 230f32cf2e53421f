// Replacement of the host UI library's icon-font view: draws the glyph of a code such as "&#xe738;" in the set colour.
package com.jalnelix.android.lib.vicon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VIcon extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String glyph = "";

    public VIcon(Context context) {
        this(context, null);
    }

    public VIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(0xFF333333);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** "&#xe738;" (hex), "&#59192;" (decimal) or the glyph itself. */
    public void setIconData(String data) {
        String s = data == null ? "" : data.trim();
        if (s.startsWith("&#") && s.endsWith(";")) {
            String num = s.substring(2, s.length() - 1);
            try {
                int code = num.startsWith("x") || num.startsWith("X") ? Integer.parseInt(num.substring(1), 16) : Integer.parseInt(num);
                s = new String(Character.toChars(code));
            } catch (IllegalArgumentException ignored) {
                // not a character reference: drawn as given
            }
        }
        glyph = s;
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
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        paint.setTextSize(Math.min(w, h));
        float y = getPaddingTop() + h / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(glyph, getPaddingLeft() + w / 2f, y, paint);
    }
}
