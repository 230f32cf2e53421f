/*
 * Shows a price across two text views. The part before the first '.' goes to the integer view,
 * after a currency symbol. The '.' and the digits after it go to a separate decimal view, which is
 * hidden when there are none. Text size, symbol size and fake-bold are read from XML attributes in
 * the constructor. Only the attribute constructors exist, so the view is built from layout XML.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.goods.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class GoodsPriceTextView extends RelativeLayout{

    private TextView integerText;
    private TextView decimalText;
    private int integerSize;
    private int decimalSize;
    private boolean boldText;

    public GoodsPriceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsPriceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.wdb_goods_goodsPriceTextView);
        // Both sizes default to 24px. decimalSize is used only for the currency symbol span below.
        integerSize = a.getDimensionPixelSize(R.styleable.wdb_goods_goodsPriceTextView_wdb_goods_priceTextSize,24);
        decimalSize = a.getDimensionPixelSize(R.styleable.wdb_goods_goodsPriceTextView_wdb_goods_priceTopTextSize,24);
        boldText = a.getBoolean(R.styleable.wdb_goods_goodsPriceTextView_wdb_goods_isBold,false);
        a.recycle();
        integerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,integerSize);
        // The decimal view uses the integer size; only the currency symbol span uses decimalSize.
        decimalText.setTextSize(TypedValue.COMPLEX_UNIT_PX,integerSize);
        if(boldText){
            setTextSpan(true);
        }else{
            setTextSpan(false);
        }
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.wdb_goods_pricetext_layout,this);
        integerText = (TextView)findViewById(R.id.price_integer);
        decimalText = (TextView)findViewById(R.id.price_decimal);
    }

    /**
     * 设置商品价格数据
     * @param price
     */
    public void setData(String price){
        // Uses the default currency string as the symbol.
        setPriceText(price,getContext().getString(R.string.wdb_goods_rmb));
    }

    /**
     * 设置商品价格数据和标志符号
     * @param price
     * @param symbol
     */
    public void setPriceText(String price,CharSequence symbol){
        // Both views are cleared first because the text below is added with append; otherwise each
        // call would add to the previous price.
        integerText.setText("");
        decimalText.setText("");
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setGroupingSize(0);
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        // With an empty price, no symbol is shown either.
        if(TextUtils.isEmpty(price)){
            integerText.setText("");
            decimalText.setVisibility(View.GONE);
        }else{
            int pIndex = price.indexOf(".");
            // Only the default currency string gets the sized span, and it covers just its first
            // character. Any other symbol is appended at the integer view's own size.
            if (symbol.equals(getContext().getString(R.string.wdb_goods_rmb))){
                CharSequence sequence = getContext().getString(R.string.wdb_goods_rmb);
                SpannableStringBuilder style = new SpannableStringBuilder(sequence);
                style.setSpan(new AbsoluteSizeSpan(decimalSize,false),0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                integerText.setText(style);
            }else{
                integerText.append(symbol);
            }
            // Example: "12.50" gives "12" after the symbol and ".50" in the decimal view, while
            // "12" alone hides the decimal view.
            if(pIndex != -1){
                integerText.append(price.substring(0,pIndex));
                decimalText.setVisibility(View.VISIBLE);
                decimalText.append(trimTrailingZeros(price.substring(pIndex)));
            }else{
                integerText.append(price);
                decimalText.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Strips trailing zeros and then a dangling '.', e.g. "1.20" becomes "1.2" and "1.00" becomes
     * "1". It does this only when a '.' sits after the first character. Text that starts with '.',
     * as passed from setPriceText, comes back unchanged, e.g. ".50" stays ".50".
     */
    private String trimTrailingZeros(String decimalText){
        int start = decimalText.indexOf(".");
        if (start > 0){
            decimalText = decimalText.replaceAll("0+?$","");
            decimalText = decimalText.replaceAll("[.]$","");
        }
        return decimalText;
    }

    public void setTextColors(int color){
        setPriceColors(color,color);
    }

    public void setPriceColors(int integerColor,int decimalColor){
        integerText.setTextColor(integerColor);
        decimalText.setTextColor(decimalColor);
    }


    public void setTextSpan(boolean bold){
        integerText.getPaint().setFakeBoldText(bold);
        decimalText.getPaint().setFakeBoldText(bold);
    }
}
