/*
 * Models extended item info under one DefaultModel with three sections: a buyer experience post, a
 * snapshot of regular-customer sayings and a comment summary. The comment summary nests tag counts
 * and comment entries. The sayings snapshot nests one Saying with its SayingAuthor next to a total
 * count. None of these fields is initialized, so any section may be null.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import java.io.Serializable;
import java.util.List;

public class ItemExtendInfoResponse implements Serializable {
    public DefaultModel defaultModel;

    /**
     * score is a long here, while CommentContent.score is a double, so the two types cannot be
     * swapped without conversion.
     */
    public static class ItemComment implements Serializable {
        public long score;
        public String itemComment;
        public String buyerName;
        public String buyerLogo;
        public List<String> itemCommentImgs;
        public String buyerLevelIcon;
    }

    public static class Comment implements Serializable {
        public long commentCount;
        /**
         * Both lists are null when the input omits them, and commentCount is kept separately
         * rather than taken from the list size.
         */
        public List<CommentTag> itemCommentTagList;
        public List<CommentContent> itemComments;
        public String postiveRate;
    }

    public static class CommentTag implements Serializable {
        public String tagId;
        public long tagNum;
        public String tagName;
    }

    public static class CommentContent implements Serializable {
        public String commentReply;
        /**
         * A long, unlike the String createTime fields elsewhere in this file.
         */
        public long commentCreateTime;
        public String itemTypeVersion;
        public String commentId;
        public String buyerName;
        public List<String> itemCommentImgs;
        public String itemComment;
        /**
         * A double, so it can hold fractional scores that the long score in ItemComment cannot.
         */
        public double score;
        public String buyerLevelIcon;
        public String buyerLogo;
    }

    /**
     * sayingNum holds a count while only one Saying is carried, so the two need not match.
     */
    public static class RegularCustomerSaySnap implements Serializable {
        public Saying saying;
        public long sayingNum;
    }

    public static class Saying implements Serializable {
        public String sayingId;
        public String content;
        public SayingAuthor sayingAuthor;
    }

    public static class SayingAuthor implements Serializable {
        public String userDesc;
        public String headUrl;
        public String nickName;
    }

    /**
     * pics holds image strings, and praised with praiseCount give the praise state.
     */
    public static class BuyerExperience implements Serializable{
        public String levelIcon;
        public String title;
        public boolean praised;
        public String description;
        public List<String> pics;
        public long praiseCount;
        public String id;
        public String createTime;
        public UserInfo userInfo;
    }

    public static class UserInfo implements Serializable{
        public String nickName;
        public String headUrl;
    }

    /**
     * Each section is read independently and may be null on its own.
     */
    public static class DefaultModel implements Serializable {
        public BuyerExperience buyerExperience;
        /**
         * The huitouke field holds the RegularCustomerSaySnap section.
         */
        public RegularCustomerSaySnap huitouke;
        public Comment comment;
    }
}
