/*
 * TextView that shrinks its font to fit its width. After every layout change it measures the text
 * with a private copy of its own paint, lowering the size one pixel at a time until the text fits
 * within maxLines or reaches minSize, and then applies that size in pixels. setLineNumLimited
 * changes the line count used by the next fit.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class ScaleTextView extends AppCompatTextView {
    /**
     * Upper bound in pixels: a larger current text size is clamped to this value before fitting
     * starts.
     */
    private static float maxTextSize = 90;
    private static float minTextSize;
    private TextPaint paint;
    private float minSize;
    private int maxLines = 1;
    private float currentTextSize;

    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new TextPaint();
        paint.set(this.getPaint());
        minSize = this.minTextSize;
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Refits against the view's full width, so every resize or new layout pass
                // recomputes the size.
                fitText(getText().toString(), getWidth());
            }
        });

    }

    /**
     * 对文本尺寸进行动态缩放，使其填充至目标宽度范围内
     *
     * @param mText      待缩放的文本内容
     * @param mMaxWidth 文本缩放后的最大宽度
     */
    private void fitText(String mText, float mMaxWidth) {
        currentTextSize = getTextSize();
        if (currentTextSize >= maxTextSize) {
            currentTextSize = maxTextSize;
        }
        if (mMaxWidth <= 0.0f) {
            return;
        }

        float mTargetWidth = currentTextSize;
        paint.setTextSize(mTargetWidth);
        // Padding is subtracted so that lines wrap at the width the text is actually drawn into.
        int mTextToShowWidth = (int) mMaxWidth - getPaddingLeft() - getPaddingRight();
        StaticLayout layout = new StaticLayout(mText, paint, mTextToShowWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        // Example: at 40px the text wraps to 2 lines with maxLines 1, so 39, 38 and smaller sizes
        // are tried until the layout reports one line or the size falls to minSize.
        while (mTargetWidth > minSize && layout.getLineCount() > maxLines) {
            mTargetWidth -= 1.0f;
            paint.setTextSize(mTargetWidth);
            layout = new StaticLayout(mText, paint, mTextToShowWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mTargetWidth);
        requestLayout();
    }

    public void setLineNumLimited(int line) {
        maxLines = line;
    }
}
