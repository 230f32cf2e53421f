/*
 * Scrolls a row of added views across the screen once, one pixel per timer tick, and then hides
 * itself. addItem appends views to an inner LinearLayout and grows contentWidth. start launches a
 * timer whose ticks post each scroll step to the UI thread, and the step calls stop once the
 * offset passes its end, setting atEnd. Because atEnd is never cleared, a finished marquee ignores
 * later start calls. Detaching stops the timer and remembers whether it was running, so attaching
 * can resume it.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.jalnelix.android.lib.instrument.thread.ShadowTimer;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 横向跑马灯视图：由定时器逐像素滚动子视图容器，滚动到终点后停止并隐藏。
 */
public class MarqueeView extends HorizontalScrollView {

    /**滚动间隔基数，ms**/
    private final int DURATION_TIME = 50;

    /**
     * The timer period is DURATION_TIME / scrollSpeed in whole ms, so the default 10 gives one
     * pixel every 5 ms. The value must stay between 1 and 50: 0 divides by zero, and above 50 the
     * period becomes 0, which Timer.schedule rejects.
     */
    private int scrollSpeed = 10;

    /**滚动方向**/
    private int scrollDirection = HORIZONTAL_RIGHT;

    /* 水平方向向右滚动 */
    private static final int HORIZONTAL_RIGHT = 2;

    /* 水平方向向左滚动 */
    private static final int HORIZONTAL_LEFT = 1;

    /**子视图容器**/
    private LinearLayout container;

    /* 定时器 */
    private Timer scrollTimer;

    /**当前滚动到的位置，以向右滚动为正**/
    private int scrollOffset;

    /**内容宽度**/
    private int contentWidth;

    /* 子视图view与view的间距 */
    private int viewMargin = 20;

    /**
     * Read once at init, it sets how far off-screen the content starts (moving right) or ends
     * (moving left).
     */
    private int screenWidth;

    public boolean running;

    /**脱离窗口时是否正在滚动，重新附着时据此恢复**/
    private boolean resumeOnAttach;

    /**与起点终点是否重合。**/
    private boolean atEnd;

    public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    void init(Context context, AttributeSet attrs, int defStyle) {
        // The margin defaults to 7dp.
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.wdb_goods_marquee, defStyle, 0);
        // getDimension yields pixels, so the fallback goes through dip2px; only items added after
        // this take the margin.
        viewMargin = (int) attributes.getDimension(R.styleable.wdb_goods_marquee_wdb_goods_view_margin, AppUtil.DensityUtil.dip2px(context, 7.0F));
        scrollDirection = attributes.getInt(R.styleable.wdb_goods_marquee_wdb_goods_orientation, HORIZONTAL_RIGHT);
        attributes.recycle();

        screenWidth = AppUtil.getScreenWidth(AppUtil.getAppContext());

        // With no parent given, the layout root's own layout_ attributes are dropped; fillViewport
        // then stretches the container to at least the view's width.
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.wdb_goods_marquee_view, null);
        setFillViewport(true);
        addView(container);
    }

    /**
     * Touches are left unconsumed, so the user cannot drag the marquee by hand.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    public void addItem(View item) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(viewMargin, 0, 0, 0);
        item.setLayoutParams(params);
        container.addView(item);
        // measure(0, 0) passes UNSPECIFIED specs, which gives the natural width before layout; for
        // example, two 100px items with a 20px margin make contentWidth 240.
        item.measure(0, 0);

        contentWidth += (item.getMeasuredWidth() + viewMargin);
    }

    public void start() {
        //必须条件1
        if (running|contentWidth <= 0) {
            return;
        }

        //必须条件2
        if (atEnd) {
            return;
        }

        if (null != scrollTimer) {
            return;
        }

        scrollTimer = ShadowTimer.newTimer("\u200bcom" +
                ".jalnelix.android.wdb.goods.view.MarqueeView");
        scrollTimer.schedule(new TimerTask() {
            public void run() {
                try {
                    // Ticks run on the timer's thread, so each step is posted to the UI thread,
                    // where scrollTo and stop may touch views; any exception from posting is
                    // swallowed.
                    post(new Runnable() {
                        public void run() {
                            switch (scrollDirection) {
                                case HORIZONTAL_LEFT: {
                                    container.scrollTo(scrollOffset, 0);
                                    scrollOffset--;

                                    // The content moves by decrements until the offset reaches
                                    // minus screenWidth, then jumps to contentWidth, which is
                                    // reset's start point for this direction.
                                    if (-scrollOffset >= screenWidth) {
                                        container.scrollTo(contentWidth, 0);
                                        scrollOffset = contentWidth;
                                        atEnd = true;
                                        stop();
                                    }

                                    break;
                                }
                                case HORIZONTAL_RIGHT: {
                                    container.scrollTo(scrollOffset, 0);
                                    scrollOffset++;

                                    // The offset rises until it reaches contentWidth, then jumps
                                    // to minus screenWidth, which is reset's start point. Without
                                    // a reset the first run begins at 0, so 240px of content takes
                                    // 240 ticks.
                                    if (scrollOffset >= contentWidth) {
                                        container.scrollTo(-screenWidth, 0);
                                        scrollOffset = -screenWidth;
                                        atEnd = true;
                                        stop();
                                    }

                                    break;
                                }
                                default:
                                    break;

                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        }, 0, DURATION_TIME / scrollSpeed);

        setVisibility(View.VISIBLE);
        running = true;
    }

    public void stop() {
        if (null != scrollTimer) {
            scrollTimer.cancel();
            scrollTimer = null;
        }

        setVisibility(View.INVISIBLE);
        running = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // This records running before stop clears it; swapping the two lines would lose the
        // resume.
        resumeOnAttach = running;
        stop();
        super.onDetachedFromWindow();
    }

    public void setViewMargin(int viewMargin) {
        this.viewMargin = viewMargin;
    }

    public void setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    /**
     * It takes HORIZONTAL_LEFT (1) or HORIZONTAL_RIGHT (2); with any other value the ticks and
     * reset do nothing.
     */
    public void setScrollDirection(int scrollDirection) {
        this.scrollDirection = scrollDirection;
    }

    /**注意：重置只能在停止状态进行！！！**/
    public void reset() {
        // Once finished, reset only hides the view and clears running without rewinding.
        if (atEnd) {
            running = false;
            setVisibility(View.INVISIBLE);
            return;
        }

        // This places the content at the start of the current direction, for example at -1080 for
        // a right scroll on a 1080px screen.
        switch (scrollDirection) {
            case HORIZONTAL_LEFT: {
                container.scrollTo(contentWidth, 0);
                scrollOffset = contentWidth;
                break;
            }
            case HORIZONTAL_RIGHT: {
                container.scrollTo(-screenWidth, 0);
                scrollOffset = -screenWidth;
                break;
            }

            default:
                break;

        }
    }

    public boolean isAtEnd() {
        return atEnd;
    }
}
