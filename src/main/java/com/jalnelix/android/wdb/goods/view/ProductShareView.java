/*
 * Builds a product share card. init inflates the layout, finds the image, QR code, price and name
 * views, makes the product image a square whose side is the screen width minus 12dp, and draws
 * both price texts in fake bold. The protected fields stay null until init runs.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.common.share.AbsShareView;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.qualator.wdimage.imagelib.view.WdImageView;

public class ProductShareView extends AbsShareView {

    protected WdImageView productImage;
    protected ImageView qrCodeImage;
    protected TextView priceText;
    protected TextView priceDotText;
    protected TextView nameText;

    public ProductShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void init() {
        setForegroundColor(R.color.wdb_goods_background);
        inflate(getContext(), R.layout.wdb_goods_share_product, this);
        productImage = (WdImageView) findViewById(R.id.wdb_img_product);
        qrCodeImage = (ImageView) findViewById(R.id.wdb_img_qrcode);
        priceText = (TextView) findViewById(R.id.text_product_price);
        priceDotText = (TextView) findViewById(R.id.text_product_price_dot);
        nameText = (TextView) findViewById(R.id.wdb_txt_product_name);
        ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();
        // Width and height are the same value, so the image is square. Example: a 1080px screen at
        // density 3 gives 1080 minus 36, or 1044px a side.
        layoutParams.width = AppUtil.getScreenWidth(getContext()) - AppUtil.DensityUtil.dip2px(getContext(), 12);
        layoutParams.height = layoutParams.width;
        productImage.setLayoutParams(layoutParams);
        // Fake bold thickens the stroke through the paint rather than switching to a bold
        // typeface.
        priceText.getPaint().setFakeBoldText(true);
        priceDotText.getPaint().setFakeBoldText(true);
    }
}
