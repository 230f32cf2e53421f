/*
 * Single barrage entry showing a buyer's avatar and comment text. bindData stores the item, shop
 * and tracking tags along with the barrage. A tap then opens the product comment page through
 * WDBRoute, passing the barrage id as topId, and records a screen_comment click event with the
 * comment's type and id.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.response.ItemBarragesResponse;
import com.jalnelix.android.wdb.goods.util.TextLineUtils;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

public class MarqueeItemView extends LinearLayout {
    WdImageView headerImage;
    TextView contentView;

    private String shopId;
    private String itemId;
    private String spoorTag;
    private String adskTag;
    private ItemBarragesResponse.ItemBarrage barrage;

    public MarqueeItemView(Context context) {
        this(context, null);
    }

    public MarqueeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Width wraps the content and height is fixed at 30dp, with 6dp padding on the left and
        // 15dp on the right; all of this is set before the child layout is inflated.
        setBackground(getResources().getDrawable(R.drawable.wdb_goods_bg_marquee_item));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                AppUtil.DensityUtil.dip2px(getContext(), 30)));
        setPadding(AppUtil.DensityUtil.dip2px(getContext(), 6),
                0,
                AppUtil.DensityUtil.dip2px(getContext(), 15), 0);
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_goods_marquee_item, this);
        headerImage = (WdImageView) findViewById(R.id.img_header);
        contentView = (TextView) findViewById(R.id.tv_content);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // shopId is added only when non-empty; the other values are put even if null.
                // Reading barrage here requires bindData to have stored a barrage first.
                Map<String, String> params = new HashMap<String, String>();
                params.put("itemId", itemId);
                if (!TextUtils.isEmpty(shopId)){
                    params.put("shopId", shopId);
                }
                params.put("expTag", "1");
                params.put("topId", barrage.barrageId);
                params.put("adsk", adskTag);
                params.put("spoor", spoorTag);
                WDBRoute.commodityComment(getContext(), params);
                trackCommentClick();
            }
        });
    }

    private void trackCommentClick() {
        Map<String, String> param = new HashMap<String, String>();
        // String concatenation turns a null sourceType or barrageId into the text "null".
        param.put("commentType", barrage.sourceType + "");
        param.put("commentId", barrage.barrageId + "");
        WDUT.trackClickEvent("screen_comment", param);
    }

    /**
     * A null barrage is ignored and the previous binding stays. Empty barrage text leaves the
     * current text unchanged; other text has its newlines replaced by TextLineUtils before
     * display.
     */
    public void bindData(String itemId, String shopId, String spoorTag, String adskTag, ItemBarragesResponse.ItemBarrage barrage) {
        if (barrage == null) {
            return;
        }
        this.spoorTag = spoorTag;
        this.adskTag = adskTag;
        this.itemId = itemId;
        this.shopId = shopId;
        this.barrage = barrage;
        headerImage.load(barrage.buyerHeadImage);
        if (!TextUtils.isEmpty(barrage.barrageText)) {
            contentView.setText(TextLineUtils.replaceNewlines(barrage.barrageText));
        }
    }
}
