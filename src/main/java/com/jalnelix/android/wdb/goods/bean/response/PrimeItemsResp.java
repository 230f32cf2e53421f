/*
 * Holds one page of prime items for a floating layer: the layer's title, the item list, and a
 * lastPage flag for paging.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import com.jalnelix.android.wdb.goods.bean.request.TransactionBaseRequest;
import com.jalnelix.android.wdb.goods.model.Recommendation.PrimeItem;

import java.io.Serializable;
import java.util.List;

public class PrimeItemsResp extends TransactionBaseRequest implements Serializable{


    public String itemListTitle; //浮层上标题信息
    public List<PrimeItem> primeItemList;
    public boolean lastPage;

}
