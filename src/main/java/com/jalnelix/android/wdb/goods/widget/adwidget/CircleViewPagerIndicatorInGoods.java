/*
 * Draws a row of page dots for a ViewPager: each dot slot other than the current one gets
 * strokePaint, and a fillPaint dot is drawn at currentPosition, which is fractional while
 * scrolling so the selected dot slides between slots. The attribute constructor reads colors,
 * styles and sizes, and setupPaints then shrinks each radius by half its stroke width. Nothing is
 * drawn until setTotaCicleNum gives more than one dot and setViewPager attaches a pager. Page
 * callbacks wrap the position by the dot count and repaint, and onMeasure sizes the view from
 * count, spacing and padding.
 */
package com.jalnelix.android.wdb.goods.widget.adwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.jalnelix.android.wdb.business.ui.adwidget.ViewPagerIndicator;
import com.jalnelix.android.wdb.goods.R;

/**
 * 圆点样式的ViewPager指示器,未选中的圆点用strokePaint画,选中的圆点用fillPaint画在当前位置上.
 */
public class CircleViewPagerIndicatorInGoods extends View implements ViewPagerIndicator {
    private int circleCount;
    private ViewPager viewPager;
    private float radius = 4; // 圆点的基准半径
    private float unselectedRadius = radius; // 没有选中的半径
    private float selectedRadius = radius; // 选中的半径
    /**
     * After the attribute constructor this is the center-to-center distance, because the diameter
     * is added to the configured gap; the one-argument constructor leaves it at 4.
     */
    private float spacing = 4;
    private final Paint strokePaint;
    private final Paint fillPaint;
    /**
     * Kept as float so scroll callbacks can store positions such as 1.5.
     */
    private float currentPosition = 0;
    /**
     * Stroke width for the selected dot when it is drawn outlined; 0 keeps the paint's own width.
     */
    private float strokeWidth = 0;

    public CircleViewPagerIndicatorInGoods(Context context) {
        super(context);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Fill color -1 and fillStyle 1 give a filled selected dot; strokeStyle 0 gives outlined
        // unselected dots.
        setupPaints(-1, -1, 1, 0);
    }

    public CircleViewPagerIndicatorInGoods(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.wdb_goods_circleViewPagerIndicator);
        int defaultFillStyle = 1, fillStyle = a.getInt(R.styleable.wdb_goods_circleViewPagerIndicator_wdb_goods_activeTypeInGood, defaultFillStyle);
        int defaultFillColor = -1, fillColor = a.getColor(R.styleable.wdb_goods_circleViewPagerIndicator_wdb_goods_activeColorInGood, defaultFillColor);
        int defaultStrokeStyle = 0, strokeStyle = a.getInt(R.styleable.wdb_goods_circleViewPagerIndicator_wdb_goods_inactiveTypeInGood, defaultStrokeStyle);
        int defaultStrokeColor = 1157627903, strokeColor = a.getColor(R.styleable.wdb_goods_circleViewPagerIndicator_wdb_goods_inactiveColorInGood, defaultStrokeColor);
        this.radius = a.getDimension(R.styleable.wdb_goods_circleViewPagerIndicator_wdb_goods_radiusInGood, 4);
        this.unselectedRadius = this.selectedRadius = this.radius;
        float defaultGap = (float)4;
        this.spacing = a.getDimension(R.styleable.wdb_goods_circleViewPagerIndicator_wdb_goods_spacingInGood, defaultGap);
        // With radius 4 and gap 4, spacing becomes 12, so dot edges sit 4 apart.
        this.spacing += this.selectedRadius * 2;
        // Read before setupPaints, which applies it to fillPaint and subtracts half of it from
        // selectedRadius.
        this.strokeWidth = a.getDimension(R.styleable.wdb_goods_circleViewPagerIndicator_wdb_goods_activeStrokeCircleWidthInGood, (float)0);
        this.setupPaints(fillColor, strokeColor, fillStyle, strokeStyle);
        a.recycle();
    }

    public void setTotaCicleNum(final int num) {
        this.circleCount = num;
    }

    /**
     * Strokes straddle the circle outline, so reducing the radius by half the stroke width keeps
     * outlined dots inside the base radius. A zero (hairline) width is replaced by 4/density only
     * for this radius math; at density 2, unselectedRadius 4 becomes 3.
     */
    private void setupPaints(int fillColor, int strokeColor, int fillStyle, int strokeStyle) {
        if (strokeStyle != 1) {
            this.strokePaint.setStyle(Paint.Style.STROKE);
            float strokePaintStrokeWidth = this.strokePaint.getStrokeWidth();
            if (strokePaintStrokeWidth == 0) {
                strokePaintStrokeWidth = (float)4 / this.getResources().getDisplayMetrics().density;
            }
            this.unselectedRadius -= strokePaintStrokeWidth / 2;
        } else {
            this.strokePaint.setStyle(Paint.Style.FILL);
        }

        this.strokePaint.setColor(strokeColor);
        if (fillStyle != 0) {
            this.fillPaint.setStyle(Paint.Style.FILL);
        } else {
            this.fillPaint.setStyle(Paint.Style.STROKE);
            if (this.strokeWidth != 0.0F) {
                this.fillPaint.setStrokeWidth(this.strokeWidth);
            }

            float fillPaintStrokeWidth = this.fillPaint.getStrokeWidth();
            if (fillPaintStrokeWidth == 0.0F) {
                fillPaintStrokeWidth = (float)4 / this.getResources().getDisplayMetrics().density;
            }
            this.selectedRadius -= fillPaintStrokeWidth / 2;
        }
        this.fillPaint.setColor(fillColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a pager the count is treated as 0, so nothing draws.
        final int count = this.viewPager != null ? circleCount : 0;
        if (count <= 1) {
            return;
        }
        int paddingLeft;
        paddingLeft = this.getPaddingLeft();
        for (int i = 0; i < count; i++) {
            // With zero padding, radius 4 and spacing 12, centers fall at 4, 16 and 28.
            float x = paddingLeft + this.radius + (float)i * this.spacing + 0;
            float y = this.getPaddingTop() + this.radius;
            // An int is compared with the float position, so during a scroll no slot is skipped
            // and the filled dot is drawn over the outlined ones.
            if (i != currentPosition) {
                canvas.drawCircle(x, y, this.unselectedRadius, this.strokePaint);
            }
        }

        // Position 1.5 with spacing 12 gives offset 18, halfway between slots 1 and 2.
        float shortOffset = this.currentPosition * this.spacing;
        float longOffset = (float)this.getPaddingLeft() + this.radius + shortOffset + 0;
        canvas.drawCircle(longOffset, (float)this.getPaddingTop() + this.radius, this.selectedRadius, this.fillPaint);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int position) {
        // Wraps larger adapter positions onto the dots; position 7 with 5 dots selects dot 2.
        currentPosition = position % circleCount;
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        viewPager = view;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Position 4 with offset 0.5 and 5 dots gives 4.5, so the dot moves past the last slot.
        currentPosition = (position + positionOffset) % circleCount;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Three dots are assumed for sizing until a pager is attached.
            int count = 3;
            if (viewPager != null) {
                viewPager.getAdapter();
                count = circleCount;
            }
            // Three dots with radius 4, spacing 12 and no padding measure 8 + 24 = 32 px.
            result = (int)(getPaddingLeft() + getPaddingRight() + (radius * 2) + (count - 1) * spacing);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // One extra pixel is added to the dot diameter and vertical padding.
            result = (int)(getPaddingTop() + getPaddingBottom()+ (radius * 2) + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }


    /**
     * Both color setters only change the paint and repaint; radii computed in setupPaints stay as
     * they are.
     */
    public void setFillColor(int fillColor) {
        this.fillPaint.setColor(fillColor);
        this.invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokePaint.setColor(strokeColor);
        this.invalidate();
    }
}
