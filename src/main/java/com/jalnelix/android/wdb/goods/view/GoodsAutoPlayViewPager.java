/*
 * Extends an interruptible ViewPager with timed auto-advance, optional endless looping and a
 * blurred overlay. When looping is on and the adapter has more than one page, setAdapter wraps it
 * in DelegateAdapter, which reports FAKE_BANNER_SIZE virtual pages and maps each to its position
 * modulo the real count. MyOnPageChangeListener maps positions back the same way before passing
 * them on to the indicator or other listener. Auto-play runs through MHandler: startAutoPlay posts
 * message 0 after mTimeSpan, and each delivery calls doBroadcast, which advances one page and
 * posts again; touch-down, detach or stopAutoPlay remove the pending message. setBitmapAlpha
 * snapshots the view, scales it down and blurs it, and dispatchDraw paints the result over the
 * pages at a percentage opacity.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.android.wdb.business.tool.FastBlur;
import com.jalnelix.android.wdb.business.ui.adwidget.InterruptViewPager;
import com.jalnelix.android.wdb.business.ui.adwidget.ViewPagerIndicator;

import java.lang.ref.WeakReference;

/**
 * 针对从每次都无法直接滚动的viewpager增加了自动滚动的功能
 */
public class GoodsAutoPlayViewPager extends InterruptViewPager {
    /**
     * Delay in milliseconds before each auto-advance, used for both the first post and every later
     * one.
     */
    private long mTimeSpan = 3500;
    /**
     * Stops repeated startAutoPlay calls, such as one on each touch-up, from queuing a second
     * pending advance.
     */
    private boolean isRunning = false;
    private float mScale = 0;
    private MyOnPageChangeListener mOnPageChangeListener;
    private ViewPagerIndicator mIndicator;
    /**
     * The caller's unwrapped adapter, so counts and modulo math here use the real page count and
     * never FAKE_BANNER_SIZE.
     */
    private PagerAdapter pagerAdapter;
    private final int FAKE_BANNER_SIZE = 2500;
    /**
     * Holds this view only weakly, so a queued advance does not keep a detached pager reachable.
     */
    private MHandler mHandler = new MHandler(this);
    private boolean isNeedAutoLoad = true;
    /**
     * Read by setAdapter and by the listener, so it must be set before setAdapter to take effect
     * on wrapping.
     */
    private boolean isRecycle = true;
    private UtViewPageSpoorListener utViewPageSpoorListener;

    public GoodsAutoPlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The indicator becomes the page change listener, wrapped so that it sees real positions, and
     * is bound to this pager.
     */
    public void setIndicator(ViewPagerIndicator indicator) {
        this.mIndicator = indicator;
        if (mIndicator != null) {
            setOnPageChangeListener(mIndicator);
            mIndicator.setViewPager(this);
            mIndicator.requestLayout();
        }
    }


    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // A null listener is ignored, so whichever listener was installed before stays in place.
        if (listener != null) {
            mOnPageChangeListener = new MyOnPageChangeListener(listener);
            super.setOnPageChangeListener(mOnPageChangeListener);
        }
    }

    public class MyOnPageChangeListener implements OnPageChangeListener {
        private OnPageChangeListener listener;

        public MyOnPageChangeListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            if (pagerAdapter != null && listener != null) {
                if (isRecycle) {
                    // With looping, the virtual position modulo the real count gives the real
                    // page. For example, with 4 items page 9 becomes 1.
                    int truly_position = position % pagerAdapter.getCount();
                    if (truly_position == pagerAdapter.getCount() + 1) {
                        listener.onPageScrolled(0, positionOffset, positionOffsetPixels);
                    } else {
                        listener.onPageScrolled(truly_position, positionOffset, positionOffsetPixels);

                    }
                } else {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }
        }

        public void onPageSelected(int position) {
            // Nothing is forwarded while the real adapter is missing or empty, which also keeps
            // the modulo below from dividing by zero.
            if (  null!=pagerAdapter && 0!= pagerAdapter.getCount()) {
                if (listener != null) {
                    if (isRecycle) {
                        // For example, with 3 items virtual page 1251 is reported as 0.
                        position %= pagerAdapter.getCount();
                    }
                    listener.onPageSelected(position);
                    Log.i("UtPageListener", "onPageSelected:" + position);
                }
                // Receives position after the modulo step above, and that step runs only when a
                // page listener is set.
                if(utViewPageSpoorListener!=null){
                    utViewPageSpoorListener.commmitPage(position);
                }
            }
        }

    }

    public interface UtViewPageSpoorListener {
        public void commmitPage(int position);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if(null!=adapter&&adapter.getCount()!=0){
            setCurrentItem(0, false);
        }
        // Only adapters with two or more pages get the looping wrapper; one page or none is set
        // directly.
        if (isRecycle && adapter != null && adapter.getCount() > 1) {
            super.setAdapter(adapter == null ? null : new DelegateAdapter(adapter));
        } else {
            super.setAdapter(adapter);
        }
        if (mIndicator != null) {
            mIndicator.requestLayout();
        }
        // Stored after super.setAdapter, so getAdapter returns the caller's adapter rather than
        // the wrapper.
        pagerAdapter = adapter;
    }

    public boolean isNeedAutoLoad() {
        return isNeedAutoLoad;
    }

    public void setNeedAutoLoad(boolean needAutoLoad) {
        isNeedAutoLoad = needAutoLoad;
    }

    public boolean isRecycle() {
        return isRecycle;
    }

    public void setRecycle(boolean recycle) {
        isRecycle = recycle;
    }

    /**
     * Created only for real counts above one, so the modulo in its methods always has a nonzero
     * divisor.
     */
    private class DelegateAdapter extends PagerAdapter {
        private PagerAdapter internalAdapter;

        public DelegateAdapter(PagerAdapter internalAdapter) {
            this.internalAdapter = internalAdapter;
        }

        @Override
        public int getCount() {
            return FAKE_BANNER_SIZE;
        }

        public void finishUpdate(ViewGroup container) {
            int position = getCurrentItem();
            // On reaching the last fake page, jump without animation to the same real item near the
            // start, e.g. 4 items: page 2499 (item 3) becomes page 7 (item 3).
            if (position == FAKE_BANNER_SIZE - 1) {
                int itemCount = internalAdapter.getCount();
                setCurrentItem(itemCount + position % itemCount, false);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // For example, with 4 items virtual pages 1, 5 and 9 all instantiate real item 1.
            int truePosition = position % internalAdapter.getCount();
            return internalAdapter.instantiateItem(container, truePosition);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int truePosition = position % internalAdapter.getCount();
            // Uses the same modulo as instantiateItem, so the real adapter sees matching
            // positions.
            internalAdapter.destroyItem(container, truePosition, object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return internalAdapter.isViewFromObject(view, object);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        return pagerAdapter;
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

    /**
     * 弱引用持有ViewPager的handler，避免内存泄漏
     */
    private static class MHandler extends Handler {
        WeakReference<GoodsAutoPlayViewPager> classInstance;

        public MHandler(GoodsAutoPlayViewPager autoPlayViewPager) {
            this.classInstance = new WeakReference<GoodsAutoPlayViewPager>(autoPlayViewPager);
        }

        public GoodsAutoPlayViewPager getClassInstance() {
            return classInstance.get();
        }

        @Override
        public void handleMessage(Message msg) {
            // If the pager has been collected, the message is dropped and nothing is posted again,
            // which ends the cycle.
            GoodsAutoPlayViewPager autoPlayViewPager = getClassInstance();
            if (autoPlayViewPager != null) {
                autoPlayViewPager.doBroadcast();
            }
        }
    }

    /**
     * A finger down cancels the pending advance so the timer cannot move the page under the user's
     * touch; actionUpHook restarts it with a fresh full delay.
     */
    @Override
    protected void actionDownHook() {
        super.actionDownHook();
        stopAutoPlay();
    }

    @Override
    protected void actionUpHook() {
        super.actionUpHook();
        startAutoPlay();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heigtMode = MeasureSpec.getMode(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setScale(float scale) {
        if (mScale != scale) {
            mScale = scale;
            requestLayout();
        }
    }

    /**
     * Posts only when auto-play is enabled, not already running, and there are at least two real
     * pages; the first advance comes mTimeSpan after this call.
     */
    public void startAutoPlay() {
        if (isNeedAutoLoad && !isRunning) {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                Message message = mHandler.obtainMessage(0);
                mHandler.sendMessageDelayed(message, mTimeSpan);
                isRunning = true;
            }
        }
    }

    /**
     * Clearing the flag along with the message lets a later startAutoPlay post again.
     */
    public void stopAutoPlay() {
        if (isNeedAutoLoad) {
            mHandler.removeMessages(0);
            isRunning = false;
        }
    }

    public void doBroadcast() {
        PagerAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 1) {
            // With looping the virtual index keeps increasing, and finishUpdate pulls it back near
            // the start at the last virtual page.
            setCurrentItem(getCurrentItem() + 1, true);
            scheduleNextBroadcast();
        } else if (adapter == null) {
            isRunning = false;
        }
    }

    private void scheduleNextBroadcast() {
        // Removing first leaves a single pending advance even if startAutoPlay posted one in the
        // meantime.
        mHandler.removeMessages(0);
        Message message = mHandler.obtainMessage(0);
        mHandler.sendMessageDelayed(message, mTimeSpan);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }


    /**
     * 装载模糊bitmap的相关变量声明
     */
    Bitmap blurBitmap;
    /**
     * The snapshot is shrunk by this factor before blurring; for example, a 1080x600 view gives a
     * 108x60 bitmap, which is stretched back over the page when drawn.
     */
    int scaleRatio = 10;
    int blurRadius = 8;
    //默认值的含义 ：无透明度绘制
    int alpha = 0;
    /**
     * Page index the cached blur was built for; a different current page forces a rebuild.
     */
    int currentItem = 0;
    Rect mSrcRect;
    Rect mDestRect;
    Paint paint = new Paint();


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (alpha > 0 && null != blurBitmap) {
            // alpha is a percentage; for example, 40 gives 255*40/100 = 102 in integer math.
            paint.setAlpha(255 * alpha / 100);
            canvas.drawBitmap(blurBitmap, mSrcRect, mDestRect, paint);
        }
    }

    /**
     * An alpha of 0 or below hides the overlay in dispatchDraw, while the cached blur is kept and
     * rebuilt only for a new page.
     */
    public void setBitmapAlpha(int alpha) {
        this.alpha = alpha;
        getCurrentItem();
        if (blurBitmap == null || currentItem != getCurrentItem()) {
            currentItem = getCurrentItem();
            setDrawingCacheEnabled(true);
            buildDrawingCache(true);
            Bitmap originBitmap = getDrawingCache();
            int scaledWidth = originBitmap.getWidth() / scaleRatio;
            int scaledHeight = originBitmap.getHeight() / scaleRatio;
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(originBitmap, scaledWidth, scaledHeight, false);
            blurBitmap = FastBlur.blur(scaledBitmap, blurRadius, true);
            //获取当前View的可绘制区域
            mSrcRect = new Rect(0, 0, blurBitmap.getWidth(), blurBitmap.getHeight());
            // Offsets the blur by the page index times the width, placing it where page n lies
            // when pages sit side by side at full width; for example, with width 1080, page 2
            // spans x 2160 to 3240.
            mDestRect = new Rect(getMeasuredWidth() * currentItem, 0, getMeasuredWidth() * (currentItem + 1), getMeasuredHeight());
            // Disabling the cache releases the snapshot, so only the blurred copy is kept.
            setDrawingCacheEnabled(false);
        }
        invalidate();
    }

    /**
     * @param sourceImg
     * @param number    0~100透明度百分比
     * @return
     */
    @Deprecated
    public static Bitmap getAlphaBitmap(Bitmap sourceImg, int number) {
        int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];
        sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0,
                sourceImg.getWidth(), sourceImg.getHeight());// 获得图片的ARGB值
        // Converts the percentage to a 0-255 value; for example, 50 becomes 127.
        number = number * 255 / 100;
        for (int i = 0; i < argb.length; i++) {
            // Replaces each pixel's alpha byte with the new value while keeping its RGB bits.
            argb[i] = (number << 24) |
                    (argb[i] & 0x00FFFFFF);// 修改最高2位的值
        }
        // A new bitmap is built from the array; the bitmap passed in is only read.
        sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(),
                sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
        return sourceImg;
    }
}
