/*
 * Splits a data list into pages of pageSize items for a ViewPager and reuses page views.
 * instantiateItem takes a released view from mViews, or asks the subclass to inflate one when the
 * pool is empty, and then lets updateView fill it. destroyItem detaches the view and returns it to
 * the pool. getCount and getData(int) use the same page arithmetic.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: viewpager的基础adapter
 */

public abstract class BaseViewPagerAdapter<T,K extends View> extends PagerAdapter {
    private int pagePosition;
    /**
     * Views that destroyItem detached; instantiateItem takes them from the front.
     */
    private ArrayList<K> mViews = new ArrayList<>();
    private List<T> mData;

    /**
     * The default of 1 makes every data item its own page.
     */
    private int pageSize = 1;

    public BaseViewPagerAdapter() {
    }

    public BaseViewPagerAdapter(int parSize) {
        pageSize = parSize;
    }

    public int getPagePosition() {
        return pagePosition;
    }

    public void setPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
    }

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
        // Each data change discards the pool of released views.
        mViews = new ArrayList<>();
    }

    /**
     * Page slice: with pageSize 3 and page 2, indices 6..8 are asked for; if data holds 7 items,
     * only item 6 is returned. Returns null when data is null or the page starts past the end.
     */
    public List<T> getData(int pagePoss) {
        int startPoss = pageSize * pagePoss, endPoss = startPoss + pageSize - 1;
        List<T> itemList = null;
        if (mData != null && startPoss < mData.size()) {
            itemList = new ArrayList<>(pageSize);
            for (int i = startPoss; i <= endPoss && i < mData.size(); i++) {
                itemList.add(mData.get(i));
            }
        }
        return itemList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        K item;
        // A pooled view is reused before any new view is inflated, so inflateView runs only when
        // nothing is free.
        if (mViews.size() == 0) {
            item = inflateView(position);
        } else {
            item = mViews.remove(0);
        }
        updateView(item, position);
        container.addView(item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        if (object != null) {
            mViews.add((K) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // Rounds up: 7 items with pageSize 3 gives 7/3 = 2 plus 1 for the remainder, so 3 pages.
        return mData == null ? 0 : mData.size() / pageSize + (mData.size() % pageSize == 0 ? 0 : 1);
    }

    /**
     * Indexes the raw data list, not pages.
     */
    public T getItem(int position) {
        return mData.get(position);
    }

    public abstract K inflateView(int position);

    public abstract void updateView(K view, int position);


}
