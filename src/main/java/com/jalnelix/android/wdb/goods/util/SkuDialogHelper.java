package com.jalnelix.android.wdb.goods.util;

import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.event.SkuEvent;
import com.jalnelix.transaction.vap.cart.model.UnFetchedCoupon;

import java.util.ArrayList;

public class SkuDialogHelper {

  /**
   * Both entry points send source "goods_detail". In the call, wfr comes before
   * notReceivedCoupons, which is the reverse of this method's parameter order.
   */
  public static void showSkuDialogWithSource(String itemId, String mode, boolean hasSku, SkuEvent event, boolean pointItem
    , boolean instalment, ArrayList<UnFetchedCoupon> notReceivedCoupons, String wfr, boolean saleFloorLimit, boolean periodItem) {
    WdTransaction.getInstance().showSkuDialog(itemId, mode, hasSku, event, pointItem, instalment, "goods_detail", wfr, notReceivedCoupons, saleFloorLimit
      , periodItem);
  }

  /**
   * Passes "" as wfr.
   */
  public static void showSkuDialog(String itemId, String mode, boolean hasSku, SkuEvent event, boolean pointItem
    , boolean instalment, ArrayList<UnFetchedCoupon> notReceivedCoupons, boolean saleFloorLimit, boolean periodItem) {
    WdTransaction.getInstance().showSkuDialog(itemId, mode, hasSku, event, pointItem, instalment, "goods_detail", "", notReceivedCoupons, saleFloorLimit
      , periodItem);
  }
}
