/*
 * Shows the item's category tags as clickable chips in a floating layout capped at two lines.
 * bindData rebuilds the chips from the tag list, skipping null or unnamed tags, and hides the
 * layout when none remain. A tap on a chip logs a click event with the tag name and shop id, then
 * opens the shop's goods filter for that category.
 */
package goods.description;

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

public class TagsHolder extends DescriptionHolder<DescriptionTagsBean> {
    private FloatLayout tagsLayout;
    private Context context;
    private String shopId;

    public TagsHolder(View itemView, Context context, String shopId) {
        super(itemView);
        this.context = context;
        this.shopId = shopId;
        bindViews(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        tagsLayout = (FloatLayout) itemView.findViewById(R.id.wdb_goods_detail_introduce_tags_fl);
        // Set once when the views are bound; later binds only replace the children.
        tagsLayout.setMaxLines(2);

    }

    @Override
    public void bindData(int position, View view, DescriptionTagsBean item, int spacing) {
        if (item == null || item.tags == null || item.tags.size() <= 0) {
            return;
        }
        List<ItemCateBean> tags = item.tags;
        tagsLayout.removeAllViews();
        // Counts the chips actually added, so a list made only of null or unnamed tags hides the
        // layout instead of leaving an empty block.
        int adjustedSize = 0;
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i) != null && !TextUtils.isEmpty((tags.get(i).cateName))) {
                tagsLayout.addView(createTagView(tags.get(i)));
                adjustedSize++;
            }
        }
        if (adjustedSize == 0) {
            tagsLayout.setVisibility(View.GONE);
        } else {
            tagsLayout.setVisibility(View.VISIBLE);
        }
    }

    private TextView createTagView(final ItemCateBean cate) {
        TextView tagView = new TextView(context);
        // Wrap-content params keep each chip only as wide as its text, so the floating layout can
        // place several on a line.
        tagView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Text longer than 8 characters is cut, not ellipsized, because the length filter applies
        // to setText and ellipsizing is turned off.
        tagView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        tagView.setMaxLines(1);
        // A plain float size, which TextView reads as scaled pixels.
        tagView.setTextSize(12);
        tagView.setEllipsize(null);
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextColor(Color.parseColor("#333333"));
        tagView.setBackgroundResource(R.drawable.wdb_goods_introduce_tag_bg);
        tagView.setText(cate.cateName);

        tagView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Map<String, String> traceExtra = new HashMap<String, String>();
                traceExtra.put("tagName", cate.cateName);
                traceExtra.put("shopId", shopId);
                WDUT.commitClickEvent("item_other_more_tag", traceExtra);

                Map<String, String> args = new HashMap<String, String>();
                args.put("shopId", shopId);
                // cateId is converted to a string because the route arguments are a string map.
                args.put("categoryId", String.valueOf(cate.cateId));
                args.put("categoryName", cate.cateName);
                WDBRoute.commodityFilter(context, args, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
            }
        });

        return tagView;
    }


}
