/*
 * Opens two goods screens from the application context: the commodity comment page, reached
 * through WDBRoute with a string parameter map, and a full-screen item video, reached by building
 * a route URL named full_item_video from a NullMap.
 */
package com.jalnelix.android.wdb.goods.util;

import android.text.TextUtils;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.android.wdb.route.WDBRoute;

import java.util.HashMap;
import java.util.Map;

public class GoodsNavigator {
    public static void openCommodityComment(String itemId, String shopId, String topId,
                                            String tagName, String tagId, String spoor, String adsk) {
        // itemId and topId are put unconditionally, even when null or empty; shopId, tagName,
        // tagId, spoor and adsk are added only when non-empty.
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        if (!TextUtils.isEmpty(shopId)) {
            params.put("shopId", shopId);
        }
        params.put("topId", topId);
        if (!TextUtils.isEmpty(tagName)) {
            params.put("tagName", tagName);
        }
        if (!TextUtils.isEmpty(tagId)) {
            params.put("tagId", tagId);
        }
        if (!TextUtils.isEmpty(spoor)) {
            params.put("spoor", spoor);
        }
        if (!TextUtils.isEmpty(adsk)) {
            params.put("adsk", adsk);
        }
        WDBRoute.commodityComment(AppUtil.getAppContext(), params);
    }

    public static void openFullItemVideo(String videoUrl, String videoImg, String itemId) {
        // An empty or null video URL shows a toast and opens nothing.
        if (TextUtils.isEmpty(videoUrl)) {
            ToastManager.appDefaultToast(AppUtil.getAppContext(), "播放源存在问题,请重试");
            return;
        }
        NullMap params = new NullMap();
        params.put("video_url", videoUrl);
        params.put("video_img", videoImg);
        // The playback flags are fixed strings: the video is not always restarted and does not
        // start muted.
        params.put("videoAlwaysRestart", "false");
        params.put("mute", "false");
        params.put("itemId", itemId);
        RouteUtils.route(AppUtil.getAppContext(), RouteUtils.getRouteURL("full_item_video", params), null, null, null, null);
    }
}
