// Replacement of the host UI library's exposure scroll listener: reports the visible range when a list settles.
package com.jalnelix.lib.pulltorefresh.recyclerview.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.exposure.util.ExposureUtil;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;

public class RecycleViewOnScrollListener extends RecyclerView.OnScrollListener {
    private final RecyclerView recyclerView;
    private TriggerRecycleToReport trigger;
    private int delay;
    private boolean filter = true;
    /** While filtering, positions up to this one were already reported. */
    private int reportedLast = -1;
    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            report(false);
        }
    };

    public RecycleViewOnScrollListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setTriggerRecycleToReport(TriggerRecycleToReport trigger, int delay) {
        this.trigger = trigger;
        this.delay = Math.max(0, delay);
    }

    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
        rv.removeCallbacks(reportTask);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            rv.postDelayed(reportTask, delay);
        }
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        // Also (0, 0) after a layout changed the visible range; the report waits until the list settles.
        rv.removeCallbacks(reportTask);
        if (rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            rv.postDelayed(reportTask, delay);
        }
    }

    public void callReportForce() {
        report(true);
    }

    public void closeExposureFilter() {
        filter = false;
    }

    public void clearExposureFilter() {
        reportedLast = -1;
    }

    private void report(boolean force) {
        if (trigger == null) {
            return;
        }
        int first;
        int last;
        if (recyclerView instanceof TriggerReportRecycleView) {
            first = ((TriggerReportRecycleView) recyclerView).getFirstVisiblePosition();
            last = ((TriggerReportRecycleView) recyclerView).getLastVisiblePosition();
        } else {
            first = ExposureUtil.getFirstVisiblePosition(recyclerView);
            last = ExposureUtil.getLastVisiblePosition(recyclerView);
        }
        if (first < 0 || last < first) {
            return;
        }
        if (filter && !force) {
            if (last <= reportedLast) {
                return;
            }
            first = Math.max(first, reportedLast + 1);
        }
        reportedLast = Math.max(reportedLast, last);
        trigger.triggerReport(first, last);
    }
}
