// Replacement of the host's guess-you-like card: picture, title and price built in code; a tap opens the item's goods page.
package com.jalnelix.android.wdb.business.common.recommend.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendExposedUtil;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StaggeredRecommendV1ViewHolder extends BaseRecommendViewHolder implements View.OnClickListener {

    public static long showSimilarRecommendLimitTime;
    public static long showSimilarRecommendMaxLimitTime;

    public String source = "";
    private final WdImageView picture;
    private final TextView title;
    private final TextView price;
    private final Map<String, Object> extraClickParams = new HashMap<>();
    private RecommendItemModel item;

    public StaggeredRecommendV1ViewHolder(ViewGroup parent, LayoutInflater inflater) {
        super(new LinearLayout(parent.getContext()));
        Context context = parent.getContext();
        LinearLayout card = (LinearLayout) itemView;
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = dp(context, 8);
        picture = new WdImageView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picture.setBackgroundColor(Color.LTGRAY);
        card.addView(picture, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        title = new TextView(context);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(Color.rgb(34, 34, 34));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        title.setPadding(pad, pad, pad, 0);
        card.addView(title);
        price = new TextView(context);
        price.setTextColor(Color.rgb(230, 40, 40));
        price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        price.setPadding(pad, pad / 2, pad, pad);
        card.addView(price);
        card.setOnClickListener(this);
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void addExtraClickParams(Map<String, Object> params) {
        extraClickParams.putAll(params);
    }

    @Override
    public void bind(RecommendItemModel item, boolean staggered) {
        this.item = item;
        if (TextUtils.isEmpty(item.itemMainPic)) {
            picture.setImageDrawable(null);
        } else {
            picture.load(item.itemMainPic);
        }
        title.setText(item.itemName);
        price.setText(String.format(Locale.US, "¥%.2f", item.itemPrice / 100.0));
    }

    @Override
    public void onClick(View v) {
        if (item == null || TextUtils.isEmpty(item.itemId)) {
            return;
        }
        RecommendExposedUtil.commitClick(item, getAdapterPosition(), source, extraClickParams);
        Map<String, String> params = new HashMap<>();
        params.put("product_id", item.itemId);
        if (item.adsk != null) {
            params.put("adsk", item.adsk);
        }
        if (item.spoor != null) {
            params.put("spoor", item.spoor);
        }
        WDBRoute.goodsDetail(v.getContext(), params);
    }
}
