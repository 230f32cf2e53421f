// Replacement of the host exposure library's list listener: reports the visible range once scrolling settles.
package com.jalnelix.android.lib.exposure.listener;

import androidx.recyclerview.widget.RecyclerView;

public class ExposureRecyclerScrollListener extends RecyclerView.OnScrollListener {
    private static final float VISIBLE_RATIO = 0.5f;
    private final ExposurePartlyReportView reportView;
    private ExposureReportListener listener;
    private int delay;
    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            int first = reportView.getFirstPartVisibleVisiblePosition(VISIBLE_RATIO);
            int last = reportView.getLastPartVisibleVisiblePosition(VISIBLE_RATIO);
            if (listener != null && first >= 0 && last >= first) {
                listener.triggerReport(first, last);
            }
        }
    };

    public ExposureRecyclerScrollListener(ExposurePartlyReportView reportView) {
        this.reportView = reportView;
    }

    public void setTriggerRecycleToReport(ExposureReportListener listener, int delay) {
        this.listener = listener;
        this.delay = Math.max(0, delay);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        recyclerView.removeCallbacks(reportTask);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.postDelayed(reportTask, delay);
        }
    }
}
