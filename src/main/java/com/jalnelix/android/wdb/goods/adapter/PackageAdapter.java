/*
 * Lists goods combos as cards, each with a cover, title, numbered price line and a row of tag
 * labels. Tapping a card opens the combo's packageAloneUrl through HybridClient. setCombos swaps
 * in the whole list and redraws it. bindCombo sizes each card by how many combos there are.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse.Combo;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PackageAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, so getItemCount is 0 before setCombos is called.
     */
    private List<Combo> combos = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PackageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_goods_package_horizontal_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ((PackageViewHolder) holder).bindCombo(combos.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HybridClient.request(view.getContext(), combos.get(position).packageAloneUrl);
            }
        });
    }

    @Override
    public int getItemCount() {
        return combos.size();
    }

    /**
     * Keeps the caller's list object itself and rebinds every row.
     */
    public void setCombos(List<Combo> combos) {
        this.combos = combos;
        notifyDataSetChanged();
    }

    public class PackageViewHolder extends BaseViewHolder {

        public WDImageView coverImg;
        public LinearLayout tagsLayout;
        public TextView descText;
        public TextView titleText;

        public PackageViewHolder(View itemView) {
            super(itemView);
            coverImg = (WDImageView) itemView.findViewById(R.id.package_img);
            descText = (TextView) itemView.findViewById(R.id.package_desc_tv);
            tagsLayout = (LinearLayout) itemView.findViewById(R.id.tags_Ll);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
        }

        public void bindCombo(final Combo combo, final int position) {

            // The cast relies on RecyclerView giving item views MarginLayoutParams. A single combo
            // fills the row with no right margin. With two or more combos, each card wraps its
            // content and keeps 12 dp to its right before the next card.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            if (combos.size() == 1) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.rightMargin = 0;
            } else {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.rightMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 12);
            }
            // Numbers combos from 1, so position 0 with comboPrice 99 shows 套餐1:99.
            descText.setText("套餐" + (position + 1) + ":" + combo.comboPrice);
            coverImg.load(combo.coverImage);
            titleText.setText(combo.title);
            //标签
            tagsLayout.removeAllViews();
            // Tags from the combo this recycled view showed before were cleared just above, so a
            // null tag list leaves the row empty.
            if (combo.comboTags != null) {
                for (int i = 0; i < combo.comboTags.size(); i++) {
                    // Each tag is built in code: 19 dp tall, with centered 11 sp text in #FF1F50
                    // on the package tag background.
                    TextView textView = new TextView(itemView.getContext());
                    textView.setHeight(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 19));
                    textView.setText(combo.comboTags.get(i).name);
                    textView.setTextSize(11);
                    textView.setTextColor(Color.parseColor("#FF1F50"));
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackground(AppUtil.getAppContext().getDrawable(R.drawable.wdb_goods_bg_package_tag));
                    tagsLayout.addView(textView);
                }
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks up the combo by its bound position and opens its page with the
                    // application context.
                    HybridClient.request(AppUtil.getAppContext(), combos.get(position).packageAloneUrl);
                }
            });
        }
    }
}
