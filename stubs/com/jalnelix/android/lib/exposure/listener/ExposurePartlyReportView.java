// Replacement of the host exposure library's contract: first/last positions visible by at least a given ratio.
package com.jalnelix.android.lib.exposure.listener;

public interface ExposurePartlyReportView {
    int getFirstPartVisibleVisiblePosition(float ratio);

    int getLastPartVisibleVisiblePosition(float ratio);
}
