/*
 * Wraps a pager adapter in a 2500-page virtual adapter so paging can continue past the last page,
 * maps virtual positions back to real pages by modulo for item creation and listener callbacks,
 * and drives auto-scrolling through delayed handler messages. The wrapping happens in setAdapter
 * only when recycle is on and there are more than one page, while getAdapter always returns the
 * unwrapped adapter, so auto-scroll checks and listener math use real page counts. Auto-scroll
 * stops on the down hook and on detach and restarts on the up hook. setBitmapAlpha captures a
 * blurred snapshot of the current page, which dispatchDraw paints over the children at a
 * percentage alpha.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.jalnelix.android.wdb.business.tool.FastBlur;
import com.jalnelix.android.wdb.business.ui.adwidget.InterruptViewPager;
import com.jalnelix.android.wdb.business.ui.adwidget.ViewPagerIndicator;

import java.lang.ref.WeakReference;

/*
 * 推荐商品的viewpager，支持无限循环/自动滑动
 */
public class GoodsRecommendViewPager extends InterruptViewPager {
    private PageChangeWrapper pageChangeWrapper;
    private PagerAdapter adapter;
    private PageSelectListener pageSelectListener;

    /**
     * Page count the pager sees while the InfiniteAdapter is installed, whatever the real count
     * is.
     */
    private final int virtualCount = 2500;
    /**
     * Queues message 0 for auto-scrolling; the handler keeps only a weak reference, so a delayed
     * message on the main looper does not keep the view strongly reachable.
     */
    private AutoScrollHandler autoScrollHandler = new AutoScrollHandler(this);
    private long scrollIntervalMs = 3500;
    /**
     * Set when startAutoScroll posts a message and cleared by stopAutoScroll, so repeated start
     * calls queue at most one message.
     */
    private boolean autoScrollPending = false;
    /**
     * When false, startAutoScroll and stopAutoScroll both return at once.
     */
    private boolean needAutoLoad = true;


    /**
     * Read by setAdapter when choosing whether to wrap, so it must be set before the adapter;
     * PageChangeWrapper also reads it on every callback.
     */
    private boolean recycle = true;
    private ViewPagerIndicator indicator;
    private float scale = 0;

    public interface PageSelectListener {
        void onPageSelected(int position);
    }

    /**
     * Each message advances one page; scrollToNext posts the next message, so the chain runs until
     * stopAutoScroll removes message 0.
     */
    private static class AutoScrollHandler extends Handler {
        WeakReference<GoodsRecommendViewPager> pagerRef;

        public AutoScrollHandler(GoodsRecommendViewPager pager) {
            pagerRef = new WeakReference<>(pager);
        }

        public GoodsRecommendViewPager getPager() {
            return pagerRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            GoodsRecommendViewPager pager = getPager();
            if (pager != null) {
                pager.scrollToNext();
            }
        }
    }

    /**
     * Virtual position p maps to real page p % count, e.g. 3 pages and position 5 give page 2;
     * setAdapter only wraps adapters with more than one page, so the modulo never divides by zero.
     */
    private class InfiniteAdapter extends PagerAdapter {
        private PagerAdapter wrappedAdapter;

        public InfiniteAdapter(PagerAdapter wrappedAdapter) {
            this.wrappedAdapter = wrappedAdapter;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // jump back before the end of the virtual range is reached
            if (getCurrentItem() == virtualCount - 1) {
                // Jumps to the same real page near the start, e.g. 4 pages → index 2499 → index 7,
                // both page 3. No animation, so the jump back is not shown as a scroll across the
                // whole range.
                int wrappedCount = wrappedAdapter.getCount();
                setCurrentItem(wrappedCount + getCurrentItem() % wrappedCount, false);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int wrappedPosition = position % wrappedAdapter.getCount();
            return wrappedAdapter.instantiateItem(container, wrappedPosition);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int wrappedPosition = position % wrappedAdapter.getCount();
            wrappedAdapter.destroyItem(container, wrappedPosition, object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The objects were made by the wrapped adapter, so it alone can match them to views.
            return wrappedAdapter.isViewFromObject(view, object);
        }

        @Override
        public int getCount() {
            return virtualCount;
        }
    }

    /**
     * Reduces virtual positions to real page indices before forwarding them; it reads the outer
     * adapter field, which holds the unwrapped adapter.
     */
    public class PageChangeWrapper implements OnPageChangeListener {
        private OnPageChangeListener wrappedListener;

        public PageChangeWrapper(OnPageChangeListener listener) {
            this.wrappedListener = listener;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (wrappedListener != null) {
                wrappedListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Nothing is forwarded before an adapter is set or when no listener was given.
            if (adapter == null || wrappedListener == null) {
                return;
            }

            if (recycle) {
                int wrappedCount = adapter.getCount();
                // For example, 4 pages and virtual position 9 give real page 1.
                int wrappedPosition = position % wrappedCount;
                int virtualCount = wrappedCount + 1;
                if (wrappedPosition == virtualCount) {
                    wrappedListener.onPageScrolled(0, positionOffset, positionOffsetPixels);

                } else {
                    wrappedListener.onPageScrolled(wrappedPosition, positionOffset, positionOffsetPixels);
                }
            } else {
                wrappedListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // This early return also keeps the modulo below from dividing by zero, and
            // pageSelectListener is not called either.
            if (adapter == null || adapter.getCount() == 0) {
                return;
            }
            if (wrappedListener != null) {
                if (recycle) {
                    // For example, 3 pages and position 7 give 1; pageSelectListener then gets the
                    // same reduced value.
                    position %= adapter.getCount();
                }
                wrappedListener.onPageSelected(position);
                Log.i("UtPageListener", "onPageSelected:" + position);
            }
            if (pageSelectListener != null) {
                pageSelectListener.onPageSelected(position);
            }
        }
    }

    public GoodsRecommendViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Registers the indicator as the page listener, which replaces any earlier wrapper, then binds
     * the indicator to this pager.
     */
    public void setIndicator(ViewPagerIndicator indicator) {
        this.indicator = indicator;

        if (this.indicator != null) {
            this.setOnPageChangeListener(indicator);
            this.indicator.setViewPager(this);
            this.indicator.requestLayout();
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // A null listener is ignored, so an existing listener cannot be cleared here.
        if (listener == null) {
            return;
        }
        pageChangeWrapper = new PageChangeWrapper(listener);
        super.setOnPageChangeListener(pageChangeWrapper);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Moves to item 0 without animation before the new adapter is installed.
        if (adapter != null && adapter.getCount() != 0) {
            setCurrentItem(0, false);
        }
        // With recycle off or a single page the adapter is installed as is, and positions then
        // equal real page indices.
        if (recycle && adapter != null && adapter.getCount() > 1) {
            super.setAdapter(adapter == null ? null : new InfiniteAdapter(adapter));
        } else {
            super.setAdapter(adapter);
        }
        if (indicator != null) {
            indicator.requestLayout();
        }
        // Keeps the unwrapped adapter for getAdapter.
        this.adapter = adapter;
    }

    public void setNeedAutoLoad(boolean needAutoLoad) {
        this.needAutoLoad = needAutoLoad;
    }

    public void setRecycle(boolean recycle) {
        this.recycle = recycle;
    }

    @Override
    public PagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getCurrentItem() {
        return super.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    protected void actionDownHook() {
        super.actionDownHook();
        stopAutoScroll();
    }

    @Override
    protected void actionUpHook() {
        super.actionUpHook();
        startAutoScroll();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpec.getMode(widthMeasureSpec);
        MeasureSpec.getMode(heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setScale(float scale) {
        if (this.scale != scale) {
            this.scale = scale;
            this.requestLayout();
        }
    }

    /**
     * Needs needAutoLoad, no message already pending and more than one real page; the first move
     * comes after scrollIntervalMs, 3500 ms by default.
     */
    public void startAutoScroll() {
        if (!needAutoLoad) {
            return;
        }
        if (autoScrollPending) {
            return;
        }
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        Message msg = autoScrollHandler.obtainMessage(0);
        autoScrollHandler.sendMessageDelayed(msg, scrollIntervalMs);
        autoScrollPending = true;

    }

    public void stopAutoScroll() {
        if (!needAutoLoad) {
            return;
        }
        autoScrollHandler.removeMessages(0);
        autoScrollPending = false;
    }

    /**
     * Moves one virtual position with animation; under the InfiniteAdapter, reaching index 2499
     * triggers the jump back in finishUpdate. With no adapter the pending flag is cleared so a
     * later startAutoScroll can post again.
     */
    public void scrollToNext() {
        PagerAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 1) {
            setCurrentItem(getCurrentItem() + 1, true);
            scheduleNext();
        } else if (adapter == null) {
            autoScrollPending = false;
        }
    }

    private void scheduleNext() {
        // Removes any queued message first so at most one is waiting.
        autoScrollHandler.removeMessages(0);
        Message msg = autoScrollHandler.obtainMessage(0);
        autoScrollHandler.sendMessageDelayed(msg, scrollIntervalMs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    /**
     * Built by setBitmapAlpha and drawn by dispatchDraw.
     */
    Rect blurSrcRect;
    Rect blurDstRect;
    Bitmap blurBitmap;
    Paint paint = new Paint();

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the blur covers them.
        super.dispatchDraw(canvas);
        if (bitmapAlpha > 0 && blurBitmap != null) {
            // bitmapAlpha is a percentage scaled to 0..255, e.g. 40 gives 102.
            paint.setAlpha(bitmapAlpha * 255 / 100);
            canvas.drawBitmap(blurBitmap, blurSrcRect, blurDstRect, paint);
        }
    }

    /**
     * The snapshot is shrunk by this factor on each side before blurring, e.g. 1080x600 becomes
     * 108x60, and is stretched back over the destination rectangle when drawn.
     */
    int blurDownSample = 10;
    int blurRadius = 8;
    int bitmapAlpha = 0;
    /**
     * Current item at the time the blur was captured.
     */
    int blurPosition = 0;

    /**
     * Rebuilds the blur only when none exists or the current item has changed since the capture;
     * otherwise it just redraws with the new alpha.
     */
    public void setBitmapAlpha(int alpha) {
        this.bitmapAlpha = alpha;
        if (blurBitmap == null || blurPosition != getCurrentItem()) {
            blurPosition = getCurrentItem();
        } else {
            invalidate();
            return;
        }
        setDrawingCacheEnabled(true);
        buildDrawingCache(true);
        Bitmap cacheBitmap = getDrawingCache();
        Bitmap sampleBitmap = Bitmap.createScaledBitmap(cacheBitmap, cacheBitmap.getWidth() / blurDownSample, cacheBitmap.getHeight() / blurDownSample, false);
        blurBitmap = FastBlur.blur(sampleBitmap, blurRadius, true);
        blurSrcRect = new Rect(0, 0, blurBitmap.getWidth(), blurBitmap.getHeight());
        // Offsets the rectangle by the page index times the view width, e.g. item 3 and width 720
        // give x from 2160 to 2880, the horizontal offset of that page when pages are one view
        // width apart.
        blurDstRect = new Rect(blurPosition * getMeasuredWidth(), 0, (blurPosition + 1) * getMeasuredWidth(), getMeasuredHeight());
        // The scaled copy was already made, so turning the drawing cache off here does not affect
        // the blur.
        setDrawingCacheEnabled(false);

        invalidate();
    }
}
