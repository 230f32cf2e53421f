package com.jalnelix.android.wdb.goods.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用分页PagerAdapter，通过bindPage动态绑定数据
 */
public abstract class GenericPagerAdapter<T, K extends View> extends PagerAdapter {
    // Data holder
    private List<T> items;
    //The size to divide the item list into pages.
    private int pageSize = 1;

    private ArrayList<K> recycledViews = new ArrayList<>();

    public GenericPagerAdapter(int pageSize) {
        this.pageSize = pageSize;
    }

    /****************
     * Data Helpers
     ****************/
    public void setItems(List<T> item) {
        this.items = item;
        notifyDataSetChanged();
        // Reset recycledViews after pages number changed
        recycledViews = new ArrayList<>();
    }

    public List<T> getPageItems(int pageIndex) {
        // With pageSize 3, page 2 covers indexes 6 to 8, and with 7 items only index 6 is
        // returned. A page that starts past the end returns null.
        int begin = pageSize * pageIndex;
        int end = pageSize * pageIndex + pageSize - 1;
        if (items == null || begin >= items.size()) {
            return null;
        }

        List<T> pageList = new ArrayList<>(pageSize);
        for (int i = begin; i <= end && i < items.size(); i++) {
            pageList.add(items.get(i));
        }

        return pageList;
    }

    /****************************************
     * PagerAdapter要求重写的核心方法
     ****************************************/
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //New view will be created only when recycled views are consumed at one time
        K itemView = recycledViews.size() == 0 ? createPage(position) : recycledViews.remove(0);
        // A reused view still shows its old page until bindPage runs, so binding happens for both
        // new and recycled views.
        bindPage(itemView, position);
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        K itemView = (K) object;
        container.removeView(itemView);
        //Put removed view into recycler list
        if (object != null) {
            recycledViews.add(itemView);
        }
    }

    @Override
    public int getCount() {
        //Compute how many pages we will have in the pager
        if (items == null) {
            return 0;
        }
        // Rounds up. For example, 7 items with pageSize 3 give 2 + 1 = 3 pages, and 6 items give
        // 2. pageSize must be at least 1 because it is a divisor here.
        return items.size() / pageSize + (items.size() % pageSize != 0 ? 1 : 0);
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /****************
     * 抽象方法
     ****************/

    /**
     * 创建当前分页要显示的View
     *
     * @param pagePosition 页面序号，代表当前在显示第几页
     * @return 新建的页面View
     */
    public abstract K createPage(int pagePosition);

    public abstract void bindPage(K page,int pagePosition);
}
