/*
 * Shows prices with the ¥ sign and the decimal part drawn at their own sizes by wrapping parts of
 * the text in absolute-size spans. The two sizes come from XML attributes when the view is
 * inflated. Each setter builds a fresh spannable and replaces the whole text.
 */
package com.jalnelix.android.wdb.goods.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;

public class PriceTextView extends AppCompatTextView {

    /**
     * Raw pixel sizes. The 15 defaults stay in pixels when no attributes are given, while the XML
     * fallbacks are 15 dp converted to pixels.
     */
    private int symbolSize = 15;
    private int decimalSize = 15;

    public PriceTextView(Context context) {
        super(context);
        init(context, null);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setTypeface(AppUtil.getmPriceTypeface());
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs == null)
            return;

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.wdb_goods_priceTextView);
        symbolSize = ta.getDimensionPixelSize(R.styleable.wdb_goods_priceTextView_wdb_goods_priceHeadSize, AppUtil.DensityUtil.dip2px(getContext(), 15));
        decimalSize = ta.getDimensionPixelSize(R.styleable.wdb_goods_priceTextView_wdb_goods_decimalSize, AppUtil.DensityUtil.dip2px(getContext(), 15));
        ta.recycle();
    }

    /**
     * 显示价格，前面加上按 symbolSize 大小显示的 ¥ 符号
     */
    public void setPrice(String price) {
        // The sign is added only when it is missing, and the first character gets symbolSize
        // either way.
        StringBuilder priceBuilder = new StringBuilder(price);
        if (!priceBuilder.toString().startsWith("¥"))
            priceBuilder.insert(0, "¥");

        int len = priceBuilder.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(priceBuilder);
        builder.setSpan(new AbsoluteSizeSpan(symbolSize, false), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }


    private SpannableStringBuilder buildDecimalSpan(String price, int pointSize) {
        StringBuilder priceBuilder = new StringBuilder(price);
        // Sizes everything from the dot to the end, dot included. For 12.50, split[0] is 12, so
        // the span covers .50 at [2, 5). With no dot there is one piece and no span.
        String[] split = priceBuilder.toString().split("\\.");
        SpannableStringBuilder priceBuilder2 = new SpannableStringBuilder(priceBuilder);
        if (split.length > 1) {
            priceBuilder2.setSpan(new AbsoluteSizeSpan(pointSize, false),
                    split[0].length(),
                    priceBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return priceBuilder2;
    }

    public void setPriceRange(String priceFront, String priceLast) {

        SpannableStringBuilder priceBuilder2 = buildDecimalSpan(priceFront, decimalSize);

        // Inserting the sign after the decimal span shifts that span right by one, so it still
        // covers the decimal part.
        if (!priceBuilder2.toString().startsWith("¥")) {
            priceBuilder2.insert(0, "¥");
            priceBuilder2.setSpan(new AbsoluteSizeSpan(symbolSize, false), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The second price gets its decimal span but no sign.
        priceBuilder2.append("-").append(buildDecimalSpan(priceLast, decimalSize));
        setText(priceBuilder2);
    }

    public void setPriceWithSuffix(String price, String suffix) {
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder(price);
        if (!priceBuilder.toString().startsWith("¥")) {
            priceBuilder.insert(0, "¥");
            priceBuilder.setSpan(new AbsoluteSizeSpan(symbolSize, false),
                    0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The split runs on text that already has the sign, and the +1 skips the dot. For ¥12.50
        // the span is [4, 6), covering only 50, unlike setPriceRange, which also resizes the dot.
        String[] split = priceBuilder.toString().split("\\.");
        if (split.length > 1) {
            priceBuilder.setSpan(new AbsoluteSizeSpan(decimalSize, false), split[0].length() + 1,
                    priceBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(suffix)) {

            // The suffix needs its own span because exclusive-exclusive spans do not grow to cover
            // appended text.
            priceBuilder.append(suffix);
            priceBuilder.setSpan(new AbsoluteSizeSpan(decimalSize, false),
                    priceBuilder.length() - suffix.length(),
                    priceBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(priceBuilder);
    }
}
