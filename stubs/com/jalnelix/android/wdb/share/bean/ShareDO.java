// Replacement of the host's share SDK bean ShareDO: what the share panel is asked to share.
package com.jalnelix.android.wdb.share.bean;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;
import java.util.Map;

public class ShareDO implements Serializable {
    public int panelStyle;
    public int invokeType;
    public ShareUserInfo userInfo;
    public Map<String, Object> extensionInfo;
    public JSONArray panelList;

    public static class ShareUserInfo implements Serializable {
        public String from;
        public ShareUtInfo utInfo;
        public String wdFriendTitle;
        public String wdFriendSubTitle;
    }

    public static class ShareUtInfo implements Serializable {
        public String from;
        public String id;
    }
}
