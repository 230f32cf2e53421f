/*
 * Shows one product card, with image, name and price, in the goods description list, and opens
 * that product's detail page when tapped. The price comes from one of three sources, picked in
 * fixed order, and all amounts are in cents divided by 100 before formatting. Each tap also sends
 * a click event carrying the item id.
 */
package goods.description;

import android.content.Context;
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

public class GoodsViewHolder2 extends DescriptionHolder<DescriptionGoodsBean> {

    private Context context;

    private WdImageView goodsImg;
    private TextView nameText;
    private TextView priceText;

    public GoodsViewHolder2(View itemView, Context context) {
        super(itemView);
        this.context = context;
        bindViews(itemView);
    }

    public void bindViews(View convertView) {
        goodsImg = (WdImageView) convertView.findViewById(R.id.detail_child_img);
        nameText = (TextView)convertView.findViewById(R.id.detail_child_name);
        priceText = (TextView)convertView.findViewById(R.id.detail_child_price);
    }

    @Override
    public void bindData(int position, View itemView, final DescriptionGoodsBean data, int spacing) {
        if(data == null || data.goods == null) {
            return;
        }
        if(!TextUtils.isEmpty(data.goods.img)){
            goodsImg.load(data.goods.img);
        }
        if(!TextUtils.isEmpty(data.goods.itemName)){
            nameText.setText(data.goods.itemName);
        }
        // Order of choice: limited discount price first, then the point price when the goods is
        // marked as a point item and has one, else the regular price.
        if(data.goods.limitDiscountPrice != null){
            StringBuilder builder = new StringBuilder().append(context.getString(R.string.wdb_goods_rmb)).append(PriceUtil.getPriceString(data.goods.limitDiscountPrice/100d));
            priceText.setText(builder);
        }else if (data.goods.isPointPrice && data.goods.pointPrice != null){//积分兑换+实付
            // For example, a point price of 990 cents and 200 points gives the currency sign, the
            // formatted 9.9, then "+200" and the points suffix.
            StringBuilder builder = new StringBuilder()
                    .append(context.getString(R.string.wdb_goods_rmb))
                    .append(PriceUtil.getPriceString(data.goods.pointPrice.price / 100d))
                    .append("+")
                    .append(String.valueOf(data.goods.pointPrice.point))
                    .append("分");
            priceText.setText(builder);
        }else{
            StringBuilder builder = new StringBuilder().append(context.getString(R.string.wdb_goods_rmb)).append(PriceUtil.getPriceString(data.goods.price / 100d));
            priceText.setText(builder);
        }
        // The tap routes to the goods detail page with product_id and records the click with the
        // same item id.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> params = new HashMap<>();
                params.put("product_id", data.goods.itemId);
                WDBRoute.goodsDetail(context, params);

                Map<String, String> paramsUT = new HashMap<>();
                paramsUT.put("itemId", data.goods.itemId);
                WDUT.commitClickEvent("item_item", paramsUT);
            }
        });
    }

}
