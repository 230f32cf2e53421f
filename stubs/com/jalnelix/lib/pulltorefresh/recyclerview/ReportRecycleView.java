// Replacement of the host UI library's reporting list: the module's own widget.ReportRecycleView plus its scroll listener.
package com.jalnelix.lib.pulltorefresh.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import com.jalnelix.lib.pulltorefresh.recyclerview.listener.RecycleViewOnScrollListener;

public class ReportRecycleView extends com.jalnelix.android.wdb.goods.widget.ReportRecycleView {
    private final RecycleViewOnScrollListener onScrollListener = new RecycleViewOnScrollListener(this);

    public ReportRecycleView(Context context) {
        this(context, null);
    }

    public ReportRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(onScrollListener);
    }

    public OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }
}
