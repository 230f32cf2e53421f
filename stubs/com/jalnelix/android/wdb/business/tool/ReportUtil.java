// Stand-in for the host's report-item switch (remote config): the setting wdb.report.item.active, on by default.
package com.jalnelix.android.wdb.business.tool;

public class ReportUtil {
    public static boolean isReportItemActive() {
        return Boolean.parseBoolean(System.getProperty("wdb.report.item.active", "true"));
    }
}
