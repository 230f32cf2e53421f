// Replacement of the host app's NumberParser: decimal text of a value divided by a divisor (cents to yuan).
package com.jalnelix.android.wdb.business.tool;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberParser {
    /** e.g. (2599, 100) -> "25.99", (1990, 100) -> "19.9", (2500, 100) -> "25"; at most 2 decimals. */
    public static String parseDivision(long value, double divisor) {
        return format(BigDecimal.valueOf(value), divisor);
    }

    /** As parseDivision(long, double) for number text; text that is no number gives "0". */
    public static String parseDivision(String value, double divisor) {
        try {
            return format(new BigDecimal(value.trim()), divisor);
        } catch (RuntimeException e) {
            return "0";
        }
    }

    private static String format(BigDecimal value, double divisor) {
        if (divisor == 0) {
            return "0";
        }
        BigDecimal result = value.divide(BigDecimal.valueOf(divisor), 2, RoundingMode.HALF_UP).stripTrailingZeros();
        return result.signum() == 0 ? "0" : result.toPlainString();
    }
}
