/*
 * Narrows a recommendation response to comment-list items, starting with an empty list instead of
 * null.
 */
package com.jalnelix.android.wdb.goods.bean.response.comment;

import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;

import java.util.ArrayList;
import java.util.List;

public class CommentRecommendResp extends RecommendResp {

    public List<CommentRecommendItemModel> items = new ArrayList<>();

}
