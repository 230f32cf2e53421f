/*
 * Opens an item report page whose URL template comes from the jubao_new config, with the item and
 * shop ids filled in.
 */
package com.jalnelix.android.wdb.goods.util;

import android.content.Context;
import android.text.TextUtils;

import com.fenvolin.nav.Nav;
import com.fenvolin.qualator.buyer.appconfig.ConfigUtil;

import org.json.JSONObject;

public class ReportHelper {

  public static void openItemReport(Context context, int type, String itemId, String shopId) {
    String reportUrl = getReportUrl();
    // The URL is null when the config is absent or is_active_item is not true, and "" from
    // optString when an enabled config lacks itemReportUrl; either case stops here.
    if (TextUtils.isEmpty(reportUrl)) {
      return;
    }
    // Every #itemID# and #shopID# placeholder is replaced.
    reportUrl = reportUrl.replace("#itemID#", itemId).replace("#shopID#", shopId);
    if (!TextUtils.isEmpty(reportUrl)) {
      Nav.from(context).toUri(reportUrl);
    }
  }

  public static String getReportUrl() {
    JSONObject json_jubao = loadConfig("jubao_new");
    String itemReportUrl = null;
    if (json_jubao != null) {
      boolean isActiveItem = json_jubao.optBoolean("is_active_item", false);
      if (isActiveItem) {
        itemReportUrl = json_jubao.optString("itemReportUrl");
      }
    }
    return itemReportUrl;
  }

  public static JSONObject loadConfig(String key) {
    return ConfigUtil.getConfig(key);
  }
}
