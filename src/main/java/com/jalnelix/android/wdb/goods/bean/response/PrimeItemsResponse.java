/*
 * Serializable holder for one page of prime items, plus a flag marking the final page.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import com.jalnelix.android.wdb.goods.model.Recommendation.PrimeItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrimeItemsResponse implements Serializable {

    /**
     * Starts empty, not null, before anything assigns it.
     */
    public List<PrimeItem> primeItemList= new ArrayList<>();
    public boolean lastPage;
}
