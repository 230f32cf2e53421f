/*
 * Request that nests an item id under exhibitBehaviorParam.behaviorExtend and starts with one
 * space code.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class BigSaleImgReq implements Serializable {

    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException; assign a new list instead.
     */
    public List<String> spaceCodeList = Arrays.asList("itemDetailPromotionBanner");
    public ExhibitBehaviorParam exhibitBehaviorParam;

    public static class ExhibitBehaviorParam implements Serializable {
        public BehaviorExtend behaviorExtend;
    }

    public static class BehaviorExtend implements Serializable {
        public String itemId;
    }
}
