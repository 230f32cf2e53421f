/*
 * Holds a page of item comments with tag counts, a total count, a positive rate stored as a string
 * and a card type. Each ItemComment carries buyer info, score, text, images, video fields, praise
 * state and an optional AppendComment. Int constants and an exposed flag sit alongside the data.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import java.io.Serializable;
import java.util.List;

public class ItemCommentsResponse implements Serializable {
    /**
     * PIC and EXPERIENCE both equal 1 and MORE is -1, so a field compared against these constants
     * must be checked only against its own group.
     */
    public static final int COMMENT = 0;
    public static final int EXPERIENCE = 1;
    public static final int MORE = -1;
    public static final int PIC = 1;
    public static final int TEXT = 2;

    /**
     * The only field with an initializer here, it stays false until code outside this class sets
     * it.
     */
    public boolean exposed = false;
    public List<ItemComment> itemCommentList;
    public List<ItemCommentTag> itemCommentTagList;
    public long commentCount;
    /**
     * Kept as a string, so any numeric use needs parsing.
     */
    public String positiveRate;
    public int commentCardType;

    public static class AppendComment implements Serializable {
        public String appendCommentText;
        public String intervalDay;
    }

    public static class ItemComment implements Serializable {
        /**
         * Null unless the input supplies an appended comment.
         */
        public AppendComment appendComment;
        public String buyerHeadImage;
        public long buyerLevel;
        public String buyerLevelIcon;
        public String buyerName;
        public boolean buyerRecommended;
        public String commentId;
        public String commentReply;
        public long commentScore;
        public String commentSkuTitle;
        public String commentText;
        public String commentTitle;
        public String createTime;
        /**
         * Image URLs arrive as a list of strings that is null when absent.
         */
        public List<String> itemCommentImgs;
        public int itemType;
        public long praiseCount;
        public boolean praised;
        public int sourceType;
        public String videoCoverImg;
        public String videoId;
        public String videoUrlByVideoId;
    }

    public static class ItemCommentTag implements Serializable {
        public String tagId;
        public String tagName;
        public long tagNum;
    }
}
