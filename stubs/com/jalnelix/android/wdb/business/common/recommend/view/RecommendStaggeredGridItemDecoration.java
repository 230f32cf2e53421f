// Replacement of the host's guess-you-like grid decoration: even gaps around the cards of a staggered grid.
package com.jalnelix.android.wdb.business.common.recommend.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecommendStaggeredGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int gap;

    public RecommendStaggeredGridItemDecoration(Context context, int spanCount) {
        this.spanCount = spanCount;
        this.gap = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.isFullSpan()) {
            return;
        }
        int column = params.getSpanIndex();
        outRect.left = gap - column * gap / spanCount;
        outRect.right = (column + 1) * gap / spanCount;
        outRect.bottom = gap;
    }
}
