/*
 * Backs the one-item vlayout section shown below the recommendation grid, in a single column. Its
 * list always holds one card, either a title card or a footer card. The footer card comes from the
 * parent recommendation adapter's noMoreData flag: a loading card while more pages may come, and
 * end text once none do. The parent refreshes this footer after each response.
 */
package com.jalnelix.android.wdb.goods.adapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.goods.model.Recommendation.RecommendationBaseBean;

import java.util.ArrayList;
import java.util.List;

public class FooterRecommendAdapter extends RecommendDelegateAdapter {

    private RecommendDelegateAdapter parentAdapter;

    /**
     * Java's implicit super() runs the no-arg RecommendDelegateAdapter constructor first, which
     * also registers with WDMessager. The parent passed here must not be null, because addFooter
     * reads its noMoreData.
     */
    public FooterRecommendAdapter(RecommendDelegateAdapter parentRecommendAdapter) {
        try {
            this.parentAdapter = parentRecommendAdapter;
        } finally {
            WDMessager.getInstance().register(this);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper(0);
    }

    /**
     * setItems replaces the whole list, so any footer card is swapped out for this single TITLE
     * card. bindTitleView hides the card when picUrl is empty.
     */
    public void addTitleCard(String picUrl) {
        List<RecommendItemModel> modelList = new ArrayList<>();
        RecommendItemModel model = new RecommendItemModel();
        model.cardType = RecommendationBaseBean.TITLE;
        model.titleBackgroudPicUrl = picUrl;
        modelList.add(model);
        setItems(modelList);
    }

    public void addFooter() {
        List<RecommendItemModel> list = new ArrayList<>();
        // The choice made here is not updated by itself; it only changes when addFooter runs
        // again, as loadPage's response handlers do.
        if (!parentAdapter.noMoreData) {
            RecommendItemModel model = new RecommendItemModel();
            model.cardType = RecommendationBaseBean.BOTTOM_LOADING;
            list.add(model);
        } else {
            RecommendItemModel emptyModel = new RecommendItemModel();
            emptyModel.cardType = RecommendationBaseBean.BOTTOM_TEXT;
            list.add(emptyModel);
        }
        setItems(list);
    }
}
