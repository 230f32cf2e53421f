// Replacement of the video player library's loading spinner: a ring arc of the given colour and stroke width.
package com.jalnelix.android.lib.vdplayer.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;

public class LoadingDrawable extends ColorDrawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public LoadingDrawable(int color, int strokeWidth) {
        super(0);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1, strokeWidth));
    }

    @Override
    public void draw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        oval.set(getBounds());
        oval.inset(half, half);
        canvas.drawArc(oval, -90, 270, false, paint);
    }
}
