// Replacement of the host exposure library's callback: a range of items that became visible.
package com.jalnelix.android.lib.exposure.listener;

public interface ExposureReportListener {
    void triggerReport(int first, int last);
}
