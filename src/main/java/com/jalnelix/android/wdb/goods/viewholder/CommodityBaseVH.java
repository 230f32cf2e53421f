/*
 * RecyclerView holder base for the description holders; it only passes the item view up.
 */
package com.jalnelix.android.wdb.goods.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CommodityBaseVH extends RecyclerView.ViewHolder {

    public CommodityBaseVH(View itemView) {
        super(itemView);
    }

}
