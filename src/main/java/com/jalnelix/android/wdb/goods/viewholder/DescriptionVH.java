/*
 * Typed base for description holders: subclasses look up views in prepareView, then bind one item
 * per inflateData call.
 */
package com.jalnelix.android.wdb.goods.viewholder;

import android.view.View;

public abstract class DescriptionVH<ItemDataType> extends CommodityBaseVH {

    public DescriptionVH(View itemView) {
        super(itemView);
    }

    public abstract void prepareView(View contentView);
    public abstract void inflateData(int position, View convertView, ItemDataType itemData, int marginTop);

}
