/*
 * Shows one related product in the description list: an image, a name and a price line. A click
 * opens the product's detail page and records a click event. Views are looked up once in
 * prepareView, and inflateData fills them per item and replaces the row's click listener on each
 * bind.
 */
package com.jalnelix.android.wdb.goods.viewholder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.util.PriceUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionGoodsBean;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

public class DescriptionGoodsVH extends DescriptionVH<DescriptionGoodsBean> {

    private WdImageView itemImg;
    private TextView itemName;
    private TextView itemPrice;
    private Context context;

    public DescriptionGoodsVH(View itemView, Context context) {
        super(itemView);
        this.context = context;
        prepareView(itemView);
    }

    @Override
    public void prepareView(View contentView) {
        this.itemImg = (WdImageView) contentView.findViewById(R.id.detail_child_img);
        this.itemName = (TextView) contentView.findViewById(R.id.detail_child_name);
        this.itemPrice = (TextView) contentView.findViewById(R.id.detail_child_price);
    }

    @Override
    public void inflateData(int position, View convertView, final DescriptionGoodsBean bean, int marginTop) {
        // Nothing is bound when the bean or its goods is null. An empty image or name leaves that
        // view unchanged.
        if (bean != null && bean.goods != null) {
            if (!TextUtils.isEmpty(bean.goods.img))
                this.itemImg.load(bean.goods.img);
            if (!TextUtils.isEmpty(bean.goods.itemName))
                this.itemName.setText(bean.goods.itemName);
            if (!bean.goods.isPointPrice) {
                SpannableStringBuilder commonPrice = new SpannableStringBuilder();
                // A non-null limited discount price takes the place of the regular price. Both are
                // divided by 100.0, so 1999 becomes 19.99 before PriceUtil formats it.
                if(bean.goods.limitDiscountPrice == null){
                    commonPrice.append(context.getString(R.string.wdb_goods_rmb)).append(PriceUtil.getPriceString(bean.goods.price / 100.0));
                } else {
                    commonPrice.append(context.getString(R.string.wdb_goods_rmb)).append(PriceUtil.getPriceString(bean.goods.limitDiscountPrice / 100.0));
                }
                this.itemPrice.setText(commonPrice);
            } else if (bean.goods.pointPrice != null) {
                SpannableStringBuilder pointPrice = new SpannableStringBuilder();
                // Joins the currency string, the formatted money part, a plus sign, the point
                // count and the suffix 分. For example, price 500 and point 200 give the currency
                // string, the formatted value of 5.0, then +200 and 分.
                pointPrice.append(context.getString(R.string.wdb_goods_rmb)).append(PriceUtil.getPriceString(bean.goods.pointPrice.price / 100.0)).append("+").append(String.valueOf(bean.goods.pointPrice.point)).append("分");
                this.itemPrice.setText(pointPrice);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigation gets the id under product_id, while the click event gets it under
                    // itemId.
                    Map<String, String> props = new HashMap<>();
                    props.put("product_id", bean.goods.itemId);
                    WDBRoute.goodsDetail(context, props);
                    Map<String, String> propsUt = new HashMap<>();
                    propsUt.put("itemId", bean.goods.itemId);
                    WDUT.commitClickEvent("item_item", propsUt);
                }
            });
        }
    }

}
