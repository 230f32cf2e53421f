// Replacement of the host exposure library's pager listener: reports a page once it stays selected.
package com.jalnelix.android.lib.exposure.listener;

import androidx.viewpager.widget.ViewPager;

public class ExposureViewpagerListener implements ViewPager.OnPageChangeListener {
    private final ViewPager viewPager;
    private ExposureReportListener listener;
    private int delay;
    private int selected = -1;
    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null && selected == viewPager.getCurrentItem()) {
                listener.triggerReport(selected, selected + 1);
            }
        }
    };

    public ExposureViewpagerListener(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setTriggerListToReport(ExposureReportListener listener, int delay) {
        this.listener = listener;
        this.delay = Math.max(0, delay);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        viewPager.removeCallbacks(reportTask);
        viewPager.postDelayed(reportTask, delay);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
