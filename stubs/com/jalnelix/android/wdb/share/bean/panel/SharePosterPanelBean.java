// Replacement of the host's share SDK bean SharePosterPanelBean: the poster panel of the share panel.
package com.jalnelix.android.wdb.share.bean.panel;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

public class SharePosterPanelBean implements Serializable {
    public int panelType;
    public PosterPanel content;

    public static class PosterPanel implements Serializable {
        public JSONArray postList;
        public String scene;
        public String url;
    }
}
