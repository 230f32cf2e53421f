/*
 * Serializable holder for a list of cash-coupon entries, each with amount bounds, a reduction and
 * display texts kept as strings, plus a random flag.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AutoFetchCashCouponResponse implements Serializable {
    /**
     * Starts as an empty list, so it is non-null unless deserialization or a caller replaces it.
     */
    public List<CashCouponFetch> cashCouponFetchList = new ArrayList<>();

    public static class CashCouponFetch implements Serializable{
        public String maxAmountCent;
        public String minAmountCent;
        public String reduce;
        public String useTimeText;
        public String thresholdText;
        public boolean random;
        public String tipsText;
    }
}
