/*
 * Minimal RecyclerView holder that wraps an item view and adds no fields or binding logic.
 */
package goods.description;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

//ViewHolder
public class GoodsViewHolder extends RecyclerView.ViewHolder {

    public GoodsViewHolder(View itemView) {
        super(itemView);
    }
}
