/*
 * Shows an item's category tags as small text chips in a FloatLayout. Each chip records a click
 * event and opens a filtered product list for its category in the same shop. prepareView
 * configures the layout once with setMaxLines(2), and inflateData clears the layout and rebuilds
 * one chip per usable tag through createTag.
 */
package com.jalnelix.android.wdb.goods.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionTagsBean;
import com.jalnelix.android.wdb.goods.bean.description.ItemCateBean;
import com.jalnelix.android.wdb.goods.widget.FloatLayout;
import com.jalnelix.android.wdb.route.WDBRoute;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DescriptionTagsVH extends DescriptionVH<DescriptionTagsBean> {

    private FloatLayout floatLayout;
    private Context context;
    private String shopId;

    public DescriptionTagsVH(View itemView, Context context, String shopId) {
        super(itemView);
        this.context = context;
        this.shopId = shopId;
        prepareView(itemView);
    }

    @Override
    public void prepareView(View contentView) {
        floatLayout = (FloatLayout) contentView.findViewById(R.id.wdb_goods_detail_introduce_tags_fl);
        floatLayout.setMaxLines(2);
    }

    @Override
    public void inflateData(int position, View convertView, DescriptionTagsBean itemData, int marginTop) {
        // A null or empty tag list leaves the layout and its visibility as the previous bind left
        // them.
        if (itemData != null && itemData.tags != null && itemData.tags.size() > 0){
            List<ItemCateBean> tagsBean = itemData.tags;
            floatLayout.removeAllViews();
            int viewCollectedItems = 0;
            for (int i = 0; i < tagsBean.size(); i++) {
                // Null entries and tags with empty names are skipped, and if every entry is
                // skipped the layout is hidden. For example, three tags with one blank name give
                // two chips.
                if (tagsBean.get(i) != null && !TextUtils.isEmpty(tagsBean.get(i).cateName)){
                    floatLayout.addView(createTag(tagsBean.get(i)));
                    viewCollectedItems++;
                }
            }
            floatLayout.setVisibility(viewCollectedItems == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Builds one chip from a tag. The click listener captures cateBean and the holder's shopId.
     */
    private TextView createTag(final ItemCateBean cateBean) {
        TextView item = new TextView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        item.setLayoutParams(lp);
        // The length filter also applies to setText, so names longer than 8 characters are cut to
        // 8 with no ellipsis, since ellipsize is off.
        item.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
        item.setMaxLines(1);
        item.setTextSize(12);
        item.setEllipsize(null);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.parseColor("#333333"));
        item.setBackgroundResource(R.drawable.wdb_goods_introduce_tag_bg);
        item.setText(cateBean.cateName);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> propsUt = new HashMap<>();
                propsUt.put("tagName", cateBean.cateName);
                propsUt.put("shopId", shopId);
                WDUT.commitClickEvent("item_other_more_tag", propsUt);
                Map<String, String> props = new HashMap<>();
                props.put("shopId", shopId);
                props.put("categoryId", String.valueOf(cateBean.cateId));
                props.put("categoryName", cateBean.cateName);
                // The route receives the shop id, the category id converted to a string and the
                // category name, along with Intent.FLAG_ACTIVITY_CLEAR_TOP.
                WDBRoute.commodityFilter(context, props, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
            }
        });
        return item;
    }

}
