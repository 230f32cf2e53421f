// Replacement of the host UI library's pager indicator contract.
package com.jalnelix.android.wdb.business.ui.adwidget;

import androidx.viewpager.widget.ViewPager;

public interface ViewPagerIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager viewPager);

    void requestLayout();
}
