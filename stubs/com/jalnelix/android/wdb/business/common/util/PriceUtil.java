// Replacement of the host app's PriceUtil: price text in yuan, at most 2 decimals, trailing zeros dropped.
package com.jalnelix.android.wdb.business.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PriceUtil {
    /** e.g. 12.5 -> "12.5", 25.0 -> "25", 19.999 -> "20". */
    public static String getPriceString(double price) {
        if (Double.isNaN(price) || Double.isInfinite(price)) {
            return "0";
        }
        return format(BigDecimal.valueOf(price));
    }

    /** The same for price text; text that is no number is returned as it is ("" for null). */
    public static String getPriceString(String price) {
        if (price == null) {
            return "";
        }
        try {
            return format(new BigDecimal(price.trim()));
        } catch (NumberFormatException e) {
            return price;
        }
    }

    private static String format(BigDecimal price) {
        BigDecimal rounded = price.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return rounded.signum() == 0 ? "0" : rounded.toPlainString();
    }
}
