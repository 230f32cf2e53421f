// Replacement of the host UI library's exposure callback: the range of list positions now visible.
package com.jalnelix.lib.pulltorefresh.base.listener;

public interface TriggerRecycleToReport {
    void triggerReport(int firstPosition, int lastPosition);
}
