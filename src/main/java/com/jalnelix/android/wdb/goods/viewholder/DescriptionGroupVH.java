/*
 * Shows one group-buy entry: image, title, group size, activity price, struck-through original
 * price and a button, with the look switched by the entry's status. prepareView looks up the views
 * and saves the original text colors of the title and the group count. For any status other than 3
 * or 4, inflateData restores those saved colors, because a recycled holder may still carry the
 * greyed styling of a previous status 3 or 4 row. Clicking the row opens the entry's H5 page and
 * records a click event.
 */
package com.jalnelix.android.wdb.goods.viewholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.common.util.PriceUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionGroupBean;
import com.qualator.wdimage.imagelib.view.WdImageView;

public class DescriptionGroupVH extends DescriptionVH<DescriptionGroupBean> {

    private WdImageView itemImg;
    private TextView itemTitle;
    private TextView groupNum;
    private TextView itemPrice;
    private TextView itemOriginalPrice;
    private TextView goGroupBtn;
    private RelativeLayout soldoutView;
    private TextView errorTxt;
    private Context context;
    /**
     * Default text colors captured before any recolouring, used to undo the status 3 and 4 styling
     * when the holder is reused.
     */
    private ColorStateList titleColors;
    private ColorStateList groupNumColors;

    public DescriptionGroupVH(View itemView, Context context) {
        super(itemView);
        this.context = context;
        prepareView(itemView);
    }

    @Override
    public void prepareView(View contentView) {
        itemImg           = (WdImageView) contentView.findViewById(R.id.group_img);
        itemTitle         = (TextView)    contentView.findViewById(R.id.group_title);
        groupNum          = (TextView)     contentView.findViewById(R.id.group_num);
        itemPrice         = (TextView)     contentView.findViewById(R.id.item_price);
        itemOriginalPrice = (TextView)     contentView.findViewById(R.id.item_original_price);
        goGroupBtn        = (TextView)     contentView.findViewById(R.id.go_group);
        soldoutView       = (RelativeLayout) contentView.findViewById(R.id.soldout_view);
        errorTxt          = (TextView)     contentView.findViewById(R.id.error_txt);
        titleColors       = itemTitle.getTextColors();
        groupNumColors    = groupNum.getTextColors();
    }

    @Override
    public void inflateData(int position, View convertView, final DescriptionGroupBean bean, int marginTop) {
        if (bean != null && bean.vGroup != null){
            if (!TextUtils.isEmpty(bean.vGroup.itemImage))
                this.itemImg.load(bean.vGroup.itemImage);
            if (!TextUtils.isEmpty(bean.vGroup.itemName))
                itemTitle.setText(bean.vGroup.itemName);
            // A zero or negative count leaves the previous text in place.
            if (bean.vGroup.totalNumber > 0)
                groupNum.setText(String.valueOf(bean.vGroup.totalNumber) + "人拼团价");
            if (bean.vGroup.activityPrice != null){
                // The activity price is in hundredths like the other prices. A null value leaves
                // the old text.
                itemPrice.setText(context.getString(R.string.wdb_goods_rmb) + PriceUtil.getPriceString(bean.vGroup.activityPrice / 100.0));
            }
            // The original price is hidden when absent. Otherwise it is shown with a strikethrough
            // span over the whole text, currency sign included; for example, 2990 becomes the
            // formatted value of 29.9.
            if (bean.vGroup.originPrice != null) {
                itemOriginalPrice.setVisibility(View.VISIBLE);
                itemOriginalPrice.setText("");
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                StrikethroughSpan span = new StrikethroughSpan();
                ssb.append(context.getString(R.string.wdb_goods_rmb)).append(PriceUtil.getPriceString(bean.vGroup.originPrice / 100.0));
                // With EXCLUSIVE_EXCLUSIVE, text inserted at either end would not extend the
                // strike.
                ssb.setSpan(span, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                itemOriginalPrice.setText(ssb);
            } else {
                itemOriginalPrice.setVisibility(View.GONE);
            }
            // Statuses 3 and 4 show the sold-out overlay with different labels, grey out the
            // texts, swap the button background and remove both click listeners, so the row cannot
            // be opened.
            if (bean.vGroup.status == 3 || bean.vGroup.status == 4){
                soldoutView.setVisibility(View.VISIBLE);
                errorTxt.setText(bean.vGroup.status == 3 ? "已结束" : "已删除");
                itemTitle.setTextColor(Color.parseColor("#9E9E9E"));
                groupNum.setTextColor(Color.parseColor("#757575"));
                itemPrice.setTextColor(Color.parseColor("#757575"));
                goGroupBtn.setText("去拼团");
                goGroupBtn.setBackground(context.getResources().getDrawable(R.drawable.wdb_goods_description_group_btn_pressed));
                goGroupBtn.setOnClickListener(null);
                convertView.setOnClickListener(null);
            } else {
                // Any other status hides the overlay and restores the saved colors. Only statuses
                // 1 and 2 then set the price color, button background and label, so other values
                // keep whatever the holder last showed.
                soldoutView.setVisibility(View.GONE);
                itemTitle.setTextColor(titleColors);
                groupNum.setTextColor(groupNumColors);
                goGroupBtn.setEnabled(true);
                if (bean.vGroup.status == 1){
                    itemPrice.setTextColor(Color.parseColor("#FE5A4C"));
                    goGroupBtn.setBackground(context.getResources().getDrawable(R.drawable.wdb_goods_description_group_btn_normal));
                    goGroupBtn.setText("去拼团");
                } else if (bean.vGroup.status == 2){
                    itemPrice.setTextColor(Color.parseColor("#70D786"));
                    goGroupBtn.setBackground(context.getResources().getDrawable(R.drawable.wdb_goods_bg_description_group_btn_green));
                    goGroupBtn.setText("未开始");
                }
                // The row becomes clickable only when an H5 URL exists.
                if (!TextUtils.isEmpty(bean.vGroup.h5Url))
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WDUT.commitClickEvent("item_group");
                        HybridClient.toStaticH5(context, bean.vGroup.h5Url);
                    }
                });
            }

        }
    }

}
