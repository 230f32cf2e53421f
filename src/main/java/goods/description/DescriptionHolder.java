/*
 * Base for description holders: the optional bindViews finds child views, and each subclass fills
 * them per typed item in bindData.
 */
package goods.description;

import android.view.View;

public abstract class DescriptionHolder<ItemDataType> extends GoodsViewHolder {

    public DescriptionHolder(View itemView) {
        super(itemView);
    }

    public void bindViews(View itemView) {
    }

    public abstract void bindData(int position, View view, ItemDataType item, int spacing);

}
