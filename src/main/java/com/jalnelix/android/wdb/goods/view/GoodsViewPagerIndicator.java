package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalnelix.android.wdb.goods.widget.adwidget.CircleViewPagerIndicatorInGoods;

/**
 * Dot indicator that follows a pager: one dot per page of the pager's adapter at bind time.
 */
public class GoodsViewPagerIndicator extends CircleViewPagerIndicatorInGoods {

    private ViewPager boundPager;

    public GoodsViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Call after the pager has its adapter. */
    public void bindViewPager(ViewPager pager) {
        if (boundPager != null) {
            boundPager.removeOnPageChangeListener(this);
        }
        boundPager = pager;
        PagerAdapter adapter = pager != null ? pager.getAdapter() : null;
        int count = adapter != null ? adapter.getCount() : 0;
        setTotaCicleNum(count);
        setViewPager(pager);
        if (count > 0) {
            pager.addOnPageChangeListener(this);
            onPageSelected(pager.getCurrentItem());
        }
        requestLayout();
    }
}
