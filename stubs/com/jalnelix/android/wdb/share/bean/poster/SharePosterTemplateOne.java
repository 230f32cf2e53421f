// Replacement of the host's share SDK bean SharePosterTemplateOne: a goods poster template.
package com.jalnelix.android.wdb.share.bean.poster;

import java.io.Serializable;

public class SharePosterTemplateOne implements Serializable {
    public int postType;
    public TemplateOneBean content;

    public static class TemplateOneBean implements Serializable {
        public String img;
        public String redText;
        public String smallText;
        public String deleteText;
        /** In cents; null when unknown. */
        public Long itemLowPrice;
        public Long itemHighPrice;
    }
}
