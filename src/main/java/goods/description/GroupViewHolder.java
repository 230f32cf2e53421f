/*
 * Shows one group-buy activity card: the item image, the title, the group size, and the activity
 * price with the original price struck through. The status decides the look. Ended or deleted
 * groups get the sold-out overlay, grey text and no click actions, while running and upcoming
 * groups get their own price colour and button style. The constructor saves the title and count
 * text colours so an active card can restore them after a recycled view was greyed out. Tapping an
 * active card opens its H5 page when a URL is present.
 */
package goods.description;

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

public class GroupViewHolder extends DescriptionHolder<DescriptionGroupBean> {

    private Context context;

    private WdImageView groupImg;
    private TextView groupTitle;
    private TextView groupNum;
    private TextView itemPrice;
    private TextView originalPrice;
    private TextView goButton;
    private RelativeLayout soldOutView;
    private TextView errorText;
    /**
     * Original colour lists from the layout, used to undo the grey applied to ended or deleted
     * groups.
     */
    private ColorStateList titleColors;
    private ColorStateList numColors;

    public GroupViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        bindViews(itemView);
        titleColors = groupTitle.getTextColors();
        numColors = groupNum.getTextColors();
    }

    public void bindViews(View convertView) {
        groupImg = (WdImageView) convertView.findViewById(R.id.group_img);
        groupTitle = (TextView) convertView.findViewById(R.id.group_title);
        groupNum = (TextView) convertView.findViewById(R.id.group_num);
        itemPrice = (TextView) convertView.findViewById(R.id.item_price);
        originalPrice = (TextView) convertView.findViewById(R.id.item_original_price);
        goButton = (TextView) convertView.findViewById(R.id.go_group);
        soldOutView = (RelativeLayout) convertView.findViewById(R.id.soldout_view);
        errorText = (TextView) convertView.findViewById(R.id.error_txt);
    }

    @Override
    public void bindData(int position, View itemView, final DescriptionGroupBean data, int spacing) {
        // Null data or vGroup leaves the recycled views unchanged; empty or zero fields below also
        // keep the previous values.
        if(data == null || data.vGroup == null) {
            return;
        }

        if (!TextUtils.isEmpty(data.vGroup.itemImage)){
            groupImg.load(data.vGroup.itemImage);
        }

        if (!TextUtils.isEmpty(data.vGroup.itemName)){
            groupTitle.setText(data.vGroup.itemName);
        }

        // The group size is shown only when positive, as the count followed by the group-price
        // label.
        if (data.vGroup.totalNumber > 0){
            groupNum.setText(String.valueOf(data.vGroup.totalNumber) + "人拼团价");
        }

        // Prices are in cents, so 2990 is passed on as 29.9 after the currency sign.
        if (data.vGroup.activityPrice != null){
            itemPrice.setText(context.getString(R.string.wdb_goods_rmb)
                    + PriceUtil.getPriceString(data.vGroup.activityPrice / 100d));
        }

        if (data.vGroup.originPrice != null){
            originalPrice.setVisibility(View.VISIBLE);
            originalPrice.setText("");
            // The strikethrough span covers the whole string, currency sign included, from 0 to
            // its length.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            StrikethroughSpan span = new StrikethroughSpan();
            builder.append(context.getString(R.string.wdb_goods_rmb))
                    .append(PriceUtil.getPriceString(data.vGroup.originPrice / 100d));
            builder.setSpan(span, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            originalPrice.setText(builder);
        } else {
            originalPrice.setVisibility(View.GONE);
        }
        //1:拼团中  2:即将开始  3:结束  4:删除
        if (data.vGroup.status == 3 || data.vGroup.status == 4){
            soldOutView.setVisibility(View.VISIBLE);
            errorText.setText(data.vGroup.status == 3 ? "已结束" : "已删除");
            groupTitle.setTextColor(Color.parseColor("#9E9E9E"));
            groupNum.setTextColor(Color.parseColor("#757575"));
            itemPrice.setTextColor(Color.parseColor("#757575"));
            goButton.setText("去拼团");
            goButton.setBackground(context.getResources().getDrawable(R.drawable.wdb_goods_description_group_btn_pressed));
            goButton.setOnClickListener(null);
            itemView.setOnClickListener(null);
        } else {
            soldOutView.setVisibility(View.GONE);
            groupTitle.setTextColor(titleColors);
            groupNum.setTextColor(numColors);
            goButton.setEnabled(true);
            // Running groups (1) get a red price and the normal button; upcoming groups (2) get a
            // green price and a green button with a not-started label.
            if (data.vGroup.status == 1){
                itemPrice.setTextColor(Color.parseColor("#FF1F50"));
                goButton.setBackground(context.getResources().getDrawable(R.drawable.wdb_goods_description_group_btn_normal));
                goButton.setText("去拼团");
            } else if (data.vGroup.status == 2){
                itemPrice.setTextColor(Color.parseColor("#70D786"));
                goButton.setBackground(context.getResources().getDrawable(R.drawable.wdb_goods_bg_description_group_btn_green));
                goButton.setText("未开始");
            }
            // The row opens the H5 page and records a click only when the group has an h5Url.
            if (!TextUtils.isEmpty(data.vGroup.h5Url)){
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WDUT.commitClickEvent("item_group");
                        HybridClient.toStaticH5(context, data.vGroup.h5Url);
                    }
                });
            }
        }
    }

}
