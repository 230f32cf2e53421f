/*
 * Holds a list of barrage entries, each with display text, the buyer's avatar and name, an id and
 * an int source type.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import java.io.Serializable;
import java.util.List;

public class ItemBarragesResponse implements Serializable{
    /**
     * Not initialized, so it is null when the input lacks it.
     */
    public List<ItemBarrage> itemBarrageList;

    public static class ItemBarrage implements Serializable{
        public String barrageText;
        public String buyerHeadImage;
        public String barrageId;
        public int sourceType;
        public String buyerName;
    }
}
