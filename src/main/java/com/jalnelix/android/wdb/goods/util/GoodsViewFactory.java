/*
 * Creates the small views used to show goods prices and icons, plus the price string they display.
 * One eagerly created instance is shared through getInstance. formatPrice picks which price text
 * to show, and createPriceView wraps a given text in one of two styled labels that differ only in
 * background and weight. createImageView builds a fixed-height network image view that sizes its
 * width from the URL.
 */
package com.jalnelix.android.wdb.goods.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

public class GoodsViewFactory {
    private static final GoodsViewFactory INSTANCE = new GoodsViewFactory();

    private GoodsViewFactory() {
    }

    /**
     * INSTANCE is created when the class loads, so synchronizing here only serializes reads of a
     * value that never changes.
     */
    public synchronized static GoodsViewFactory getInstance() {
        return INSTANCE;
    }

    public String formatPrice(ItemInfoResponse.ItemInfo itemInfo) {
        // A nonzero specialPriceType shows the origin price with a yen sign, for example origin
        // price 19.9 gives "¥19.9". Otherwise a non-empty crossed price is returned as stored, and
        // when neither applies the result is empty.
        if (itemInfo.specialPriceType != 0) {
            return "¥" + itemInfo.originPrice;
        } else if (!TextUtils.isEmpty(itemInfo.crossedPrice)) {
            return itemInfo.crossedPrice;
        }
        return "";
    }

    public TextView createPriceView(String priceText, boolean red, Context ctx) {
        TextView priceView;
        if (red) {
            priceView = createRedPriceView(ctx);
        } else {
            priceView = createWhitePriceView(ctx);
        }
        priceView.setText(priceText);
        return priceView;
    }

    public WdImageView createImageView(String imgUrl) {
        // Uses the application context instead of a caller-supplied one, unlike createPriceView.
        WdImageView imgView = new WDImageView(AppUtil.getAppContext());
        WdImageUrl url = WdImageUrl.from(imgUrl);
        // The aspect ratio comes from WdImageUrl.getRatioInPath(1f), and with auto ratio on and a
        // fixed 15dp height the width follows from it.
        imgView.setAspectRatio(url.getRatioInPath(1f));
        imgView.setEnableAutoRatio(true);
        imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 15f)));
        imgView.load(imgUrl);
        return imgView;
    }

    private TextView createRedPriceView(Context ctx) {
        TextView priceView = new TextView(ctx);
        // Both label styles are 15dp high with 11sp centered text in the same color. The white
        // variant adds a bold typeface.
        priceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 15f)));
        priceView.setBackgroundResource(R.drawable.wdb_goods_bg_red_price_icon);

        priceView.setTextColor(Color.parseColor("#FF1F50"));
        priceView.setTextSize(11f);
        priceView.setGravity(Gravity.CENTER);
        return priceView;
    }

    private TextView createWhitePriceView(Context ctx) {
        TextView priceView = new TextView(ctx);
        priceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 15f)));
        priceView.setBackgroundResource(R.drawable.wdb_goods_bg_white_price_icon);

        priceView.setTextColor(Color.parseColor("#FF1F50"));
        priceView.setTypeface(Typeface.DEFAULT_BOLD);
        priceView.setTextSize(11f);
        priceView.setGravity(Gravity.CENTER);
        return priceView;
    }

}
