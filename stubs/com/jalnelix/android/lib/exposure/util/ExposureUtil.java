// Replacement of the host exposure library's helper: first/last visible adapter position of a list, -1 when unknown.
package com.jalnelix.android.lib.exposure.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ExposureUtil {
    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView == null ? null : recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }
        int result = -1;
        if (lm instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null)) {
                if (p >= 0 && (result < 0 || p < result)) {
                    result = p;
                }
            }
        }
        return result;
    }

    public static int getLastVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView == null ? null : recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        int result = -1;
        if (lm instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                result = Math.max(result, p);
            }
        }
        return result;
    }
}
