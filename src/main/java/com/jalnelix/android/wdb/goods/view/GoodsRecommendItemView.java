/*
 * Shows a horizontal row of up to three recommended goods cards in fixed slots from the inflated
 * layout. bindItems fills the first slots from the list and makes unused slots INVISIBLE, so the
 * remaining cards keep their width and positions. bindItem sizes each card from the screen width
 * and fills its image, ad tag, sold-out mask, name, price and rank badge. A tap opens the goods
 * detail route and records a click event that carries itemType.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NumberUtils;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.model.Recommendation.WeiShopCommodityBean;
import com.jalnelix.android.wdb.goods.widget.PriceTextView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsRecommendItemView extends LinearLayout {

    private View[] itemViews;
    private int itemMarginDp = 6;
    private int itemPaddingDp = 12;
    /**
     * Set by bindItems. It chooses the itemType value sent with click events, and a value of 2
     * turns on the numbered rank badges.
     */
    private int itemType = 0;

    {
        initView();
    }

    public GoodsRecommendItemView(Context context) {
        super(context);
    }

    public GoodsRecommendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsRecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_goods_recommend_goods_view, this);
        setOrientation(HORIZONTAL);
        itemViews = new View[3];
        itemViews[0] = findViewById(R.id.item_view1);
        itemViews[1] = findViewById(R.id.item_view2);
        itemViews[2] = findViewById(R.id.item_view3);
    }

    public void bindItems(List<WeiShopCommodityBean> items, int type) {
        // A null or empty list leaves the previous cards and itemType unchanged.
        if (items == null || items.size() == 0) {
            return;
        }
        itemType = type;
        // Only three slots exist, so items past the third are ignored.
        for (int i = 0; i < itemViews.length; i++) {
            if (i < items.size()) {
                itemViews[i].setVisibility(View.VISIBLE);
                bindItem(itemViews[i], items.get(i), i);
            } else {
                itemViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    private void bindItem(final View itemView, final WeiShopCommodityBean item, int position) {
        if (item == null) {
            itemView.setVisibility(View.INVISIBLE);
            return;
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
        LinearLayout recommendItemLayout = (LinearLayout) itemView;
        RelativeLayout rlMainPic = (RelativeLayout) itemView.findViewById(R.id.rl_main_pic);
        WdImageView numImgage = (WdImageView) itemView.findViewById(R.id.num_img);
        TextView regularCustomerText = (TextView) itemView.findViewById(R.id.buyer_num_tv);
        WdImageView itemImg = (WdImageView) itemView.findViewById(R.id.img_cover);
        TextView tag = (TextView) itemView.findViewById(R.id.tv_ad);
        RelativeLayout soldoutView = (RelativeLayout) itemView.findViewById(R.id.soldout_view);
        TextView name = (TextView) itemView.findViewById(R.id.tv_name);
        PriceTextView price = (PriceTextView) itemView.findViewById(R.id.tv_price);
        // Card width is a third of the screen width minus two margins and two paddings. For
        // example, on a 1080px screen with dip2px giving 18 and 36, that is (1080-36-72)/3 = 324.
        int itemWidth = (AppUtil.getScreenWidth(getContext()) - AppUtil.DensityUtil.dip2px(getContext(),itemMarginDp)*2 - AppUtil.DensityUtil.dip2px(getContext(), itemPaddingDp) * 2) / 3;
        LayoutParams recommendItemParams = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
        // Only the outer cards get a margin on their inner side; the middle card, position 1, gets
        // none.
        if (position == 0) {
            recommendItemParams.setMargins(0, 0, AppUtil.DensityUtil.dip2px(getContext(), itemMarginDp), 0);
        } else if (position == 2) {
            recommendItemParams.setMargins(AppUtil.DensityUtil.dip2px(getContext(), itemMarginDp), 0, 0, 0);
        }
        recommendItemLayout.setLayoutParams(recommendItemParams);
        LayoutParams rlMainImgParams = new LayoutParams(itemWidth, itemWidth);
        rlMainPic.setLayoutParams(rlMainImgParams);

        itemImg.setAspectRatio(1.0F);
        itemImg.load(item.itemMainPic);

        if (item.adIcon == 1) {
            tag.setVisibility(View.VISIBLE);
        } else {
            tag.setVisibility(View.GONE);
        }

        // A stock value of 0 or less shows the sold-out mask; a null stock never does.
        if (item.itemStock != null && NumberUtils.toLong(item.itemStock) <= 0) {
            soldoutView.setVisibility(View.VISIBLE);
        } else {
            soldoutView.setVisibility(View.GONE);
        }

        name.setText(item.itemName);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The "¥" prefix is always added, so a missing formatted price shows the symbol alone.
        sb.append("¥");
        if(!TextUtils.isEmpty(item.getItemPriceFormat())){
            sb.append(item.getItemPriceFormat());
        }
        price.setPrice(sb.toString());

        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("product_id", item.itemId);
                // The route map may carry a null adsk, while the event params below add adsk only
                // when it is non-empty.
                map.put("adsk", item.adsk);
                map.put("spoor", item.spoor);
                WDBRoute.goodsDetail(v.getContext(), map);

                Map<String, String> params = new HashMap<>();
                params.put("itemId", item.itemId);
                params.put("spoor", item.spoor);
                if(!TextUtils.isEmpty(item.adsk)) {
                    params.put("adsk", item.adsk);
                }
                // An itemType other than 0, 1 or 2 sends the event without an itemType key.
                if (itemType == 0){
                    params.put("itemType", "0");
                }else if(itemType == 1){
                    params.put("itemType", "1");
                }else if(itemType == 2){//UT 下来老顾客商品点击
                    params.put("itemType", "2");
                }
                WDUT.commitClickEvent("item_other_more_item",params);
            }
        });

        // With type 2, each slot shows the badge for its position from one to three; other types
        // hide the badge.
        if(itemType == 2){
            numImgage.setVisibility(VISIBLE);
            switch (position){
                case 0:
                    numImgage.load(R.drawable.wdb_goods_regualr_one);
                    break;
                case 1:
                    numImgage.load(R.drawable.wdb_goods_regualr_two);
                    break;
                case 2:
                    numImgage.load(R.drawable.wdb_goods_regualr_three);
                    break;
            }
        }else{
            numImgage.setVisibility(GONE);
        }

        // The regular-customer line is hidden when its text is empty and shown otherwise.
        if (TextUtils.isEmpty(item.regularCustomerText)){
            regularCustomerText.setVisibility(GONE);
        }else{
            regularCustomerText.setVisibility(VISIBLE);
            regularCustomerText.setText(item.regularCustomerText);
        }

    }
}
