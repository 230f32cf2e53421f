/*
 * Collects analytics for the item detail page through WDUT, after a page has set the item info and
 * spoor. The click methods send named click events. appendPageProperties attaches item, shop,
 * status and coupon properties plus optional search fields to an Activity's page, and
 * commitTabClick maps a tab index to an event. The static reportItemShowTime sends a timing event
 * only when the GoodsGuardConfig from ConfigCenter enables networkTime.
 */
package com.jalnelix.android.wdb.goods.util;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.bean.config.GoodsGuardConfig;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.qualator.configcenter.ConfigCenter;
import com.qualator.configcenter.OnValueLoadedListener;

import java.util.HashMap;
import java.util.Map;

public class ItemTracker {
  /**
   * Starts as an empty string, so getSpoor returns "" rather than null until setSpoor is called.
   */
  private String spoor = "";
  private ItemInfoResponse itemInfo;
  public int tabIndex = 0;
  public int selectedTab = 0;

  public void setItemInfo(ItemInfoResponse itemInfo) {
    this.itemInfo = itemInfo;
  }

  public void setSpoor(String spoor) {
    this.spoor = spoor;
  }

  public int getSelectedTab() {
    return selectedTab;
  }

  public void setSelectedTab(int selectedTab) {
    this.selectedTab = selectedTab;
  }

  public void commitKefuClick() {
    WDUT.commitClickEvent("item_kefu");
  }

  public void commitBuyClick() {
    // Nothing is sent when ItemInfoValidator.isValid rejects the stored info; the event carries
    // the item id and the current spoor.
    if (!ItemInfoValidator.isValid(itemInfo)) {
      return;
    }
    Map<String, String> properties = new HashMap<>();
    properties.put("itemId", itemInfo.defaultModel.itemInfo.itemId);
    properties.put("spoor", getSpoor());
    WDUT.commitClickEvent("item_buy", properties);
  }

  public void commitOrderClick() {
    if (!ItemInfoValidator.isValid(itemInfo)) {
      return;
    }
    Map<String, String> properties = new HashMap<>();
    properties.put("itemId", itemInfo.defaultModel.itemInfo.itemId);
    properties.put("spoor", getSpoor());
    WDUT.commitClickEvent("item_order", properties);
  }

  public void appendPageProperties(String keyword, String adsk, String cpc, String activity, String sk, Activity context) {
    // Starts with capacity 4 but grows as needed, since up to eleven keys can be added.
    HashMap<String, String> properties = new HashMap<>(4);
    // The item, shop, fxType, status and coupon keys appear only when defaultModel.itemInfo
    // exists; the optional string arguments below are added either way.
    if (itemInfo != null && itemInfo.defaultModel != null && itemInfo.defaultModel.itemInfo != null) {
      ItemInfoResponse.ItemInfo itemInfo = this.itemInfo.defaultModel.itemInfo;
      ItemInfoResponse.ShopInfo shopInfo = this.itemInfo.defaultModel.shopInfo;
      properties.put("itemId", itemInfo.itemId);
      if (shopInfo != null) {
        properties.put("shopId", shopInfo.shopId);
      }
      if (itemInfo.isFx) {
        properties.put("fxType", "1");
      } else {
        properties.put("fxType", "0");
      }
      // Checks run in order and the first match wins: a valid flag gives 0 even when shop status
      // is 2; otherwise shop status 2 gives 3, XIA_JIA gives 2, DELETE gives 1, and anything else
      // gives 4.
      if (itemInfo.flag != null && itemInfo.flag.isValidItem) {
        properties.put("status", "0");//有效
      } else if (shopInfo != null && shopInfo.shopStatus == 2) {
        properties.put("status", "3");
      } else if (itemInfo.buyLimitInfo != null && itemInfo.buyLimitInfo.limitStatus == ItemInfoResponse.XIA_JIA) {
        properties.put("status", "2");
      } else if (itemInfo.buyLimitInfo != null && itemInfo.buyLimitInfo.limitStatus == ItemInfoResponse.DELETE) {
        properties.put("status", "1");
      } else {
        properties.put("status", "4");//其他原因
      }

      // coupon is 1 only when the promotion info holds at least one coupon, and 0 when the info or
      // its list is missing or empty.
      if (this.itemInfo.defaultModel.promotionInfo != null
          && this.itemInfo.defaultModel.promotionInfo.coupons != null
          && this.itemInfo.defaultModel.promotionInfo.coupons.size() > 0) {
        properties.put("coupon", "1");
      } else {
        properties.put("coupon", "0");
      }
    }
    if (!TextUtils.isEmpty(spoor)) {
      properties.put("spoor", spoor);
    }
    if (!TextUtils.isEmpty(keyword)) {
      properties.put("keyWord", keyword);
    }
    if (!TextUtils.isEmpty(adsk)) {
      properties.put("adsk", adsk);
    }
    if (!TextUtils.isEmpty(cpc)) {
      properties.put("cpc", cpc);
    }
    if (!TextUtils.isEmpty(sk)) {
      properties.put("sk", sk);
    }
    // The activity argument is reported under the key actionId.
    if (!TextUtils.isEmpty(activity)) {
      properties.put("actionId", activity);
    }
    WDUT.appendPageProperty(context, properties);
  }

  public void commitTabClick(int currentSelect) {
    // Indices 0 to 4 map to the item, shop, comment, detail and sug tab events; any other index
    // sends nothing.
    switch (currentSelect) {
      case 0:
        WDUT.commitClickEvent("item_tab_item");
        break;
      case 1:
        WDUT.commitClickEvent("item_tab_shop");
        break;
      case 2:
        WDUT.commitClickEvent("item_tab_comment");
        break;
      case 3:
        WDUT.commitClickEvent("item_tab_detail");
        break;
      case 4:
        WDUT.commitClickEvent("item_tab_sug");
        break;
    }
  }

  public int getTabIndex() {
    return tabIndex;
  }

  public void setTabIndex(int tabIndex) {
    this.tabIndex = tabIndex;
  }

  public String getSpoor() {
    return spoor;
  }

  public static void reportItemShowTime(final long itemShowTime, final String itemId, final String traceId) {
    // A non-positive time or an empty item or trace id skips both the config lookup and the event.
    if (itemShowTime <= 0 ||
      TextUtils.isEmpty(itemId) ||
      TextUtils.isEmpty(traceId)) {
      return;
    }
    ConfigCenter.getInstance().getConfig(AppUtil.getAppContext(), "GoodsGuardConfig", GoodsGuardConfig.class, new OnValueLoadedListener<GoodsGuardConfig>() {
      @Override
      public void onValueLoaded(GoodsGuardConfig goodsGuardConfig) {
        // The listener receives the GoodsGuardConfig loaded by ConfigCenter; a null config or
        // networkTime false suppresses the event.
        if (goodsGuardConfig == null || !goodsGuardConfig.networkTime) {
          return;
        }
        if (itemShowTime > 0) {
          HashMap<String, Object> map = new HashMap<>();
          // The item id is sent as arg3.
          map.put("traceId", traceId);
          map.put("networkTime", itemShowTime);
          TraceInfo.TraceBuilder traceBuilder = new TraceInfo.TraceBuilder()
            .setEventId(3003)
            .setPage("item")
            .setArg1("item_show_time")
            .setArg3(itemId)
            .setArgs(map);
          WDUT.commitEvent(traceBuilder);
        }
      }
    });
  }
}
