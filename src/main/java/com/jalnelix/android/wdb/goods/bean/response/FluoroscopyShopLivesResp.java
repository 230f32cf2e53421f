/*
 * Holds a shop's live-stream list plus an int living indicator. Each LiveItem gives an id, start
 * time, title, page URL, FLV play URL and an int subscribed value.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import java.io.Serializable;
import java.util.List;

public class FluoroscopyShopLivesResp implements Serializable {
    public int living;
    public List<LiveItem> liveList;

    public static class LiveItem implements Serializable{
        /**
         * id and startTime are boxed Longs, so they stay null when absent instead of defaulting to
         * 0.
         */
        public Long id;
        public Long startTime;
        public String liveTitle;
        public String liveUrl;
        public String flvPlayurl;
        public int subscribed;
    }
}
