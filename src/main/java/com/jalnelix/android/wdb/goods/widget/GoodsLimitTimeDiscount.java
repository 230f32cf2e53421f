/*
 * Shows a duration as zero-padded hours, minutes and seconds in three text views, each drawn in
 * one shared digit font. The constructor inflates the layout and finds the views, so setLimitTime
 * needs a constructed instance.
 */
package com.jalnelix.android.wdb.goods.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;

public class GoodsLimitTimeDiscount extends LinearLayout {
    OnFinishListener finishListener;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;

    public interface OnFinishListener {
    }

    public void setFinish(OnFinishListener onFinishListener) {
        this.finishListener = onFinishListener;
    }

    private void initViews() {
        LayoutInflater.from(AppUtil.getAppContext()).inflate(R.layout.wdb_goods_limit_time_discount, this, true);
        this.hourView = (TextView) findViewById(R.id.hour);
        this.minuteView = (TextView) findViewById(R.id.minute);
        this.secondView = (TextView) findViewById(R.id.second);
        // Only the first of these calls reads the font asset; the later ones get the cached
        // typeface.
        this.hourView.setTypeface(loadTypeface(getContext()));
        this.minuteView.setTypeface(loadTypeface(getContext()));
        this.secondView.setTypeface(loadTypeface(getContext()));
    }

    public GoodsLimitTimeDiscount(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    /**
     * Splits a count of seconds into parts; for example, 3725 gives 01:02:05. Hours are not
     * wrapped at 24, so 90000 shows 25:00:00, and 360000 or more shows three or more hour digits.
     */
    public void setLimitTime(long totalSeconds) {
        long seconds = totalSeconds % 60;
        if (seconds < 10) {
            this.secondView.setText("0" + seconds);
        } else {
            this.secondView.setText("" + seconds);
        }
        long minutes = (totalSeconds / 60) % 60;
        if (minutes < 10) {
            this.minuteView.setText("0" + minutes);
        } else {
            this.minuteView.setText("" + minutes);
        }
        long hours = (totalSeconds / 60) / 60;
        if (hours < 10) {
            this.hourView.setText("0" + hours);
        } else {
            this.hourView.setText("" + hours);
        }
    }

    // Loaded once from assets and shared by all instances.
    private static Typeface digitTypeface;

    /**
     * The context passed on the first call supplies the assets; later calls ignore their context
     * and return the cached typeface.
     */
    public static Typeface loadTypeface(Context context) {
        if (digitTypeface == null) {
            digitTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/din_alternate_bold.ttf");
        }
        return digitTypeface;
    }
}
