// Replacement of the host UI library's contract of a list that tells its visible range.
package com.jalnelix.lib.pulltorefresh.recyclerview.listener;

public interface TriggerReportRecycleView {
    int getFirstVisiblePosition();

    int getLastVisiblePosition();
}
