// Replacement of the host UI library's pull-to-refresh list: a ReportRecycleView with header/footer rows and auto load-more.
package com.jalnelix.lib.pulltorefresh.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration.LinearLayoutItemDecoration;
import com.jalnelix.lib.pulltorefresh.recyclerview.listener.RecycleViewOnScrollListener;

public class WdRecyclerView extends WdPullToRefreshBase<RecyclerView> {
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private RecyclerView.ItemDecoration defaultDecoration;
    private RecyclerView.ItemDecoration itemDecoration;
    private boolean autoLoadingPaused;

    public WdRecyclerView(Context context) {
        super(context);
    }

    public WdRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WdRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        ReportRecycleView view = new ReportRecycleView(context);
        view.setId(View.generateViewId());
        defaultDecoration = new LinearLayoutItemDecoration(context);
        view.addItemDecoration(defaultDecoration);
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0) {
                    checkAutoLoad();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkAutoLoad();
                }
            }
        });
        return view;
    }

    private void checkAutoLoad() {
        if (!autoLoadingPaused && isReadyForPullEnd() && mRefreshableView.getAdapter() != null
                && mRefreshableView.getAdapter().getItemCount() > 0) {
            dispatchRefresh(false);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    public RecyclerView getContentView() {
        return mRefreshableView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRefreshableView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter instanceof BaseQuickAdapter) {
            ((BaseQuickAdapter) adapter).setHeaderFooterLayout(rowLayout(true), rowLayout(false));
        }
        mRefreshableView.setAdapter(adapter);
    }

    private LinearLayout rowLayout(boolean header) {
        if (header ? headerLayout == null : footerLayout == null) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (header) {
                headerLayout = row;
            } else {
                footerLayout = row;
            }
        }
        return header ? headerLayout : footerLayout;
    }

    public void addHeaderView(View view) {
        addRow(true, view);
    }

    public void addFooterView(View view) {
        addRow(false, view);
    }

    private void addRow(boolean header, View view) {
        if (view.getParent() instanceof LinearLayout) {
            ((LinearLayout) view.getParent()).removeView(view);
        }
        rowLayout(header).addView(view);
        if (mRefreshableView.getAdapter() != null) {
            mRefreshableView.getAdapter().notifyDataSetChanged();
        }
    }

    public int getHeaderLayoutCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRefreshableView.addItemDecoration(decoration);
    }

    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        if (itemDecoration != null) {
            mRefreshableView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = decoration;
        mRefreshableView.addItemDecoration(decoration);
    }

    public void removeDefaultItemDecoration() {
        if (defaultDecoration != null) {
            mRefreshableView.removeItemDecoration(defaultDecoration);
            defaultDecoration = null;
        }
    }

    /** Load more finished; the next scroll to the end may load again. A finished refresh also lifts a pause. */
    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        autoLoadingPaused = false;
    }

    public void onAutoLoadingFinish() {
        super.onRefreshComplete();
    }

    /** Nothing more to load: reaching the end stops calling the listener until the next completed refresh. */
    public void pauseAutoLoading() {
        super.onRefreshComplete();
        autoLoadingPaused = true;
    }

    public void setTriggerRecycleToReportListener(TriggerRecycleToReport listener) {
        setTriggerRecycleToReportListener(listener, 300);
    }

    /** Reports visible positions of the adapter's data (header row excluded), at most delay ms after scrolling stops. */
    public void setTriggerRecycleToReportListener(final TriggerRecycleToReport listener, int delay) {
        scrollListener().setTriggerRecycleToReport(new TriggerRecycleToReport() {
            @Override
            public void triggerReport(int first, int last) {
                RecyclerView.Adapter adapter = mRefreshableView.getAdapter();
                if (adapter == null) {
                    return;
                }
                int header = getHeaderLayoutCount();
                int count = adapter instanceof BaseQuickAdapter ? ((BaseQuickAdapter) adapter).getCount() : adapter.getItemCount();
                first = Math.max(0, first - header);
                last = Math.min(last - header, count - 1);
                if (first <= last) {
                    listener.triggerReport(first, last);
                }
            }
        }, delay);
    }

    public void callReport() {
        post(new Runnable() {
            @Override
            public void run() {
                scrollListener().callReportForce();
            }
        });
    }

    private RecycleViewOnScrollListener scrollListener() {
        return (RecycleViewOnScrollListener) ((ReportRecycleView) mRefreshableView).getOnScrollListener();
    }
}
