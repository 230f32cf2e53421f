// Replacement of the host's cart module event SkuEvent: the SKU and quantity chosen in the SKU dialog.
package com.jalnelix.transaction.event;

import com.jalnelix.transaction.vap.cart.model.SkuModel;

import java.io.Serializable;

public class SkuEvent implements Serializable {
    public String skuItemId;
    public SkuModel skuModel;
    public int skuNum;
    public String priceType;
    public Integer bestDiscount;
    public String bestDiscountTip;
    public String itemBuyButonUpText;
    public String itemBuyButtonDownText;
    public String skuPromotion;
    public String skuPromotionTip;
}
