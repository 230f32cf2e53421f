/*
 * A RecyclerView that reports its first and last visible adapter positions for the pull-to-refresh
 * library's TriggerReportRecycleView interface, covering linear, grid and staggered grid layout
 * managers. Both methods return 0 when there is no layout manager or it is of another type. Any
 * exception is printed and the value reached so far is returned.
 */
package com.jalnelix.android.wdb.goods.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalnelix.lib.pulltorefresh.recyclerview.listener.TriggerReportRecycleView;

public class ReportRecycleView extends RecyclerView implements TriggerReportRecycleView {
    public ReportRecycleView(Context context) {
        super(context);
    }

    public ReportRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getFirstVisiblePosition() {
        // Stays 0 unless a supported layout manager overwrites it.
        int firstVisibleItem = 0;
        try {
            LayoutManager mLayoutManager = getLayoutManager();
            if (mLayoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mLayoutManager;
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            }

            // GridLayoutManager extends LinearLayoutManager, so for a grid both branches run and
            // store the same position.
            if (mLayoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) mLayoutManager;
                firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
            }

            if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mLayoutManager;
                // Passing null lets the layout manager allocate an array sized to its span count,
                // with -1 marking a span that has no visible item.
                int[] screenFirstPosition = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                // Starts at -1 and keeps the smallest span position that is not -1. Spans at [4,
                // 2, -1] give 2, and all -1 gives -1.
                firstVisibleItem = -1;
                for (int i = 0; i < screenFirstPosition.length; i++) {
                    if (screenFirstPosition[i]!= -1&&(firstVisibleItem>screenFirstPosition[i]||firstVisibleItem==-1))
                    { firstVisibleItem = screenFirstPosition[i];}
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstVisibleItem;
    }

    @Override
    public int getLastVisiblePosition() {
        // Starting at 0 lets the staggered loop below keep the largest span position, so spans at
        // [7, 9, -1] give 9 and all -1 give 0.
        int lastVisibleItem = 0;
        try {
            LayoutManager mLayoutManager = getLayoutManager();
            if (mLayoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mLayoutManager;
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
            if (mLayoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) mLayoutManager;
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            }
            if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mLayoutManager;
                int[] screenLastPosition = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
                for (int i = 0; i < screenLastPosition.length; i++) {
                    if (screenLastPosition[i]!= -1&&lastVisibleItem<screenLastPosition[i])
                    { lastVisibleItem = screenLastPosition[i];}
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastVisibleItem;
    }
}
