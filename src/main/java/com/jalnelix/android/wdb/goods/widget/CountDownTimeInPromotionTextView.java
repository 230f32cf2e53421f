/*
 * Draws a countdown as hours:minutes:seconds, with each digit painted by hand on white rounded
 * boxes. startCountDown sets remainingMillis and lastTickTime and invalidates the view. Each
 * onDraw renders the current value and subtracts the time elapsed since the previous draw. It then
 * asks for another draw 500 ms later while time remains. When the count reaches zero in the RUN
 * state, a message goes to FinishHandler, which calls the FinishListener. onMeasure sizes the
 * width for two, three or four hour digits.
 */
package com.jalnelix.android.wdb.goods.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.util.WeakHandler;

/**
 * 促销倒计时TextView，按 时:分:秒 绘制剩余时间
 */
public class CountDownTimeInPromotionTextView extends AppCompatTextView {

    private TextPaint textPaint;

    private Paint rectPaint;
    private RectF roundRect;

    private Paint colonPaint;
    /**
     * Lookup table for single-digit strings, indexed by tensDigit and onesDigit.
     */
    private static final String[] digits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    private RectF textRect;
    /**
     * 转换完成剩下的毫秒
     */
    long remainingMillis;
    /**
     * 上次调用的时间
     */
    long lastTickTime;
    /**
     * 时间跨度
     */
    long duration;
    /**
     * Called only from FinishHandler, once per run that reaches zero.
     */
    FinishListener finishListener;

    /**
     * 倒计时状态
     */
    enum COUNT_DOWN_STATE {
        INITIALISE, RUN, FINISH, UNKNOW;
    }

    /**
     * init sets this to INITIALISE; only startCountDownWithDuration moves it to RUN, and only
     * onDraw moves it to FINISH.
     */
    private COUNT_DOWN_STATE state = COUNT_DOWN_STATE.UNKNOW;
    private long seconds;
    private long minutes;
    private long hours;
    /**
     * Derived from the width of the digit "0", not from the font height; see init.
     */
    private int height;
    private int digitWidth;
    private int colonWidth;
    private int spacing;
    /**
     * Y coordinate passed to every drawText call for digits and colons.
     */
    private int textBaseline;
    private int baselineOffset;
    private float originalTextSize;
    private float digitTextWidth;

    public CountDownTimeInPromotionTextView(Context context) {
        super(context);
        init();
    }

    public CountDownTimeInPromotionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownTimeInPromotionTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Horizontal padding inside each box: half of it sits on each side of a box's digits.
        spacing = AppUtil.DensityUtil.dip2px(getContext(), 5.0F);
        state = COUNT_DOWN_STATE.INITIALISE;
        originalTextSize = getTextSize();
        textPaint = getPaint();
        textPaint.setColor(Color.parseColor("#FF1F50"));
        digitTextWidth = textPaint.measureText(digits[0]);
        // Box height is two digit widths plus spacing. For example, a 20 px digit with 10 px
        // spacing (5 dp at density 2) gives 50 px.
        height = Math.round(digitTextWidth) * 2 + spacing;

        digitWidth = Math.round(digitTextWidth);
        // Each colon slot is the measured colon width plus 20 px.
        colonWidth = Math.round(textPaint.measureText(":") + 20.0F);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.bottom - fm.top;
        // Centres the font box vertically. With height 50, top-to-bottom 30 and bottom 6, the
        // baseline is 50 - 10 - 6 = 34.
        textBaseline = Math.round(height - (height - textHeight) / 2 - fm.bottom);
        // 让文字居中
        textPaint.setTextAlign(Paint.Align.CENTER);
        colonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colonPaint.setColor(Color.parseColor("#ffffff"));
        colonPaint.setTextSize(getTextSize());
        colonPaint.setTypeface(Typeface.DEFAULT_BOLD);
        colonPaint.setTextAlign(Paint.Align.CENTER);
        textRect = new RectF();
        roundRect = new RectF();
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setColor(Color.parseColor("#FFFFFF"));
        rectPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size from super is kept when remainingMillis is negative; otherwise the width below
        // replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (remainingMillis >= 0) {
            seconds = (remainingMillis / 1000) % 60;
            minutes = (remainingMillis / 1000 / 60) % 60;
            hours = remainingMillis / 1000 / 60 / 60;
            if (hours >= 0 && hours < 100) {
                // Six digits (two each for hours, minutes and seconds), two colon slots and one
                // spacing per box. Three hour digits add one digitWidth.
                setMeasuredDimension(digitWidth * 6 + colonWidth * 2 + spacing * 3, height);
            } else if (hours < 1000) {
                setMeasuredDimension(digitWidth * 7 + colonWidth * 2 + spacing * 3, height);
            } else {
                // Four or more hour digits are measured as four, matching the cap of 9999 that
                // onDraw applies.
                setMeasuredDimension(digitWidth * 8 + colonWidth * 2 + spacing * 3, height);
            }
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        baselineOffset = getHeight() - getBaseline();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A negative remainder is drawn as 00:00:00.
        if (remainingMillis < 0)
            remainingMillis = 0;
        seconds = (remainingMillis / 1000) % 60;
        minutes = (remainingMillis / 1000 / 60) % 60;
        hours = remainingMillis / 1000 / 60 / 60;
        if (hours > 9999) {
            hours = 9999;
        }
        // count is the number of hour digits. For example, 3,725,000 ms is 3725 s: seconds 5,
        // minutes 2, hours 1, so count is 2 and it draws 01:02:05.
        int count = 0;
        if (hours >= 0 && hours < 100) {
            count = 2;
        } else if (hours < 1000) {
            count = 3;
        } else {
            count = 4;
        }
        // The float-coordinate drawRoundRect overload exists only from API 21, so older devices go
        // through the reused RectF. Corner radius is 6 px either way.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            roundRect.set(0, 0, digitWidth * count + spacing, height);
            canvas.drawRoundRect(roundRect, 6, 6, rectPaint);
        } else {
            canvas.drawRoundRect(0, 0, digitWidth * count + spacing, height, 6, 6, rectPaint);
        }
        // textRect.left is used as a running x cursor. Each digit is centred at left + digitWidth
        // / 2, then the cursor advances by digitWidth; drawing starts half a spacing inside the
        // hour box.
        textRect.set(spacing / 2, 0, digitWidth, height + baselineOffset);
        if (count == 4) {
            // Thousands digit of hours. For hours 1234 the four calls draw 1, 2, 3, 4.
            canvas.drawText(String.valueOf(hours / 1000), textRect.left + digitWidth / 2, textBaseline, textPaint);
            textRect.left += digitWidth;
            textRect.set(textRect.left, 0, textRect.left + digitWidth, height + baselineOffset);
        }
        if (count >= 3) {
            canvas.drawText(String.valueOf(hours / 100 % 10), textRect.left + digitWidth / 2, textBaseline, textPaint);
            textRect.left += digitWidth;
            textRect.set(textRect.left, 0, textRect.left + digitWidth, height + baselineOffset);
        }
        canvas.drawText(String.valueOf(hours % 100 / 10), textRect.left + digitWidth / 2, textBaseline, textPaint);
        textRect.left += digitWidth;
        textRect.set(textRect.left, 0, textRect.left + digitWidth, height + baselineOffset);

        canvas.drawText(String.valueOf(hours % 10), textRect.left + digitWidth / 2, textBaseline, textPaint);
        // Moves past the last hour digit and the box's right padding, to the start of the colon
        // slot.
        textRect.left += (digitWidth * 1 + spacing / 2);

        canvas.drawText(":", textRect.left + colonWidth / 2, textBaseline, colonPaint);
        textRect.left += colonWidth;


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Minutes box starts at the cursor and spans two digits plus one spacing.
            roundRect.set(textRect.left, 0, textRect.left + digitWidth * 2 + spacing, height);
            canvas.drawRoundRect(roundRect, 6, 6, rectPaint);
        } else {
            canvas.drawRoundRect(textRect.left, 0, textRect.left + digitWidth * 2 + spacing, height, 6, 6, rectPaint);
        }
        // Left padding inside the minutes box before its first digit.
        textRect.left += spacing / 2;
        textRect.set(textRect.left, 0, textRect.left + digitWidth, height + baselineOffset);
        // minutes is 0–59, so the helpers see values whose tens index is 0–5.
        canvas.drawText(tensDigit(minutes), textRect.left + digitWidth / 2, textBaseline, textPaint);
        textRect.left += digitWidth;
        textRect.set(textRect.left, 0, textRect.left + digitWidth, height + baselineOffset);
        canvas.drawText(onesDigit(minutes), textRect.left + digitWidth / 2, textBaseline, textPaint);
        textRect.left += (digitWidth * 1 + spacing / 2);
        canvas.drawText(":", textRect.left + colonWidth / 2, textBaseline, colonPaint);
        textRect.left += colonWidth;


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            roundRect.set(textRect.left, 0, textRect.left + digitWidth * 2 + spacing, height);
            canvas.drawRoundRect(roundRect, 6, 6, rectPaint);
        } else {
            canvas.drawRoundRect(textRect.left, 0, textRect.left + digitWidth * 2 + spacing, height, 6, 6, rectPaint);
        }
        textRect.left += spacing / 2;

        textRect.set(textRect.left, 0, textRect.left + digitWidth, height + baselineOffset);
        canvas.drawText(tensDigit(seconds), textRect.left + digitWidth / 2, textBaseline, textPaint);
        textRect.left += digitWidth;
        textRect.set(textRect.left, 0, textRect.left + digitWidth, height + baselineOffset);
        canvas.drawText(onesDigit(seconds), textRect.left + digitWidth / 2, textBaseline, textPaint);

        // Elapsed time is subtracted after drawing, so the value shown in this frame is the one
        // from before this subtraction.
        remainingMillis -= (System.currentTimeMillis() - lastTickTime);
        lastTickTime = System.currentTimeMillis();

        // The message is sent only on the RUN to FINISH change, so the listener fires once per
        // run. No further redraw is scheduled once the count is at or below zero.
        if (remainingMillis <= 0) {
            if (state == COUNT_DOWN_STATE.RUN) {
                state = COUNT_DOWN_STATE.FINISH;
                handler.sendEmptyMessage(1);
            }
        } else
            this.postInvalidateDelayed(500);
    }

    public void startCountDown(long duration) {
        // Passes 999 as animDuration, which is stored in the duration field.
        startCountDownWithDuration(duration, 999);
    }

    private void startCountDownWithDuration(long duration, long animDuration) {
        // Resets before validating. A negative duration leaves remainingMillis 0 and state UNKNOW,
        // with no invalidate. A duration of 0 enters RUN, and the next draw shows zero and fires
        // the listener.
        remainingMillis = 0;
        this.duration = 0;
        state = COUNT_DOWN_STATE.INITIALISE;
        if (duration >= 0) {
            this.lastTickTime = System.currentTimeMillis();
            this.duration = animDuration;
            this.remainingMillis = duration;
            state = COUNT_DOWN_STATE.RUN;
            this.postInvalidate();
        } else {
            state = COUNT_DOWN_STATE.UNKNOW;
        }
    }


    /**
     * Colour setters do not invalidate, so a change shows on the next draw.
     */
    public void setRectBgColor(int color) {
        rectPaint.setColor(color);
    }

    public void setPaintColor(int color) {
        textPaint.setColor(color);
    }

    /**
     * Sets the colon paint colour.
     */
    public void setBackgroudPaintColor(int color) {
        colonPaint.setColor(color);
    }

    public void setFinish(FinishListener listener) {
        this.finishListener = listener;
    }


    /**
     * Returns "0" for values below 10, else the digit at value / 10. For example, 47 gives "4"; an
     * index outside 0–9 also gives "0".
     */
    private String tensDigit(long value) {
        if (value < 10) return digits[0];
        int index = (int) (value / 10);
        if (index >= 0 && index < digits.length) {
            return digits[index];
        }
        return "0";
    }

    /**
     * Returns the last decimal digit. For example, 47 gives "7" and 5 gives "5"; negative values
     * give "0".
     */
    private String onesDigit(long value) {
        int index = 0;
        if (value < 10) {
            index = (int) value;
            if (index >= 0 && index < digits.length) {
                return digits[index];
            }
        } else {
            index = (int) (value % 10);
            if (index >= 0 && index < digits.length) {
                return digits[index];
            }
        }
        return "0";
    }

    /**
     * Static nested, so it holds no implicit reference to the view; the view goes to the
     * WeakHandler constructor. getReferent() is checked for null before use.
     */
    private static class FinishHandler extends WeakHandler<CountDownTimeInPromotionTextView> {

        public FinishHandler(CountDownTimeInPromotionTextView countDownTextView) {
            super(countDownTextView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (getReferent() != null && getReferent().finishListener != null) {
                    getReferent().finishListener.onFinish();
                }
            }
        }
    }

    /**
     * One handler per view, built with this at field initialisation; onDraw sends it message 1.
     */
    private WeakHandler<CountDownTimeInPromotionTextView> handler = new FinishHandler(this);


    public interface FinishListener {
        void onFinish();
    }

}
