// Replacement of the host's share SDK bean ShareLinkPanelBean: the link panel of the share panel.
package com.jalnelix.android.wdb.share.bean.panel;

import java.io.Serializable;

public class ShareLinkPanelBean implements Serializable {
    public int panelType;
    public LinkPanel content;

    public static class LinkPanel implements Serializable {
        public String title;
        public String content;
        public String url;
        public String imageUrl;
        public String originalUrl;
        public String path;
        public String scene;
    }
}
