// Replacement of the host app's named routes: each opens its route through RouteUtils (this module's screens, or a recorded stand-in of another module).
package com.jalnelix.android.wdb.route;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public class WDBRoute {

    public static void goodsDetail(Context context, Map<String, ?> params) {
        go(context, "goods_detail", params, null, 0);
    }

    public static void commodityComment(Context context, Map<String, ?> params) {
        go(context, "commodity_comment", params, null, 0);
    }

    public static void shopDetail(Context context, Map<String, ?> params) {
        go(context, "shop_detail", params, null, 0);
    }

    public static void searchNew(Context context, Map<String, ?> params) {
        go(context, "search", params, null, 0);
    }

    public static void imChatDetail(Context context, Map<String, ?> params, Object extra) {
        go(context, "im_chat", params, null, 0);
    }

    public static void backUserList(Context context, Map<String, ?> params) {
        go(context, "user_list", params, null, 0);
    }

    public static void commodityFilter(Context context, Map<String, ?> params, int flags, Object extra) {
        go(context, "commodity_filter", params, null, flags);
    }

    public static void commentImage(Context context, Bundle extras) {
        go(context, "comment_image", null, extras, 0);
    }

    public static void navToCommentMediaPreview(Context context, Map<String, ?> params, Bundle extras) {
        go(context, "comment_media_preview", params, extras, 0);
    }

    private static void go(Context context, String name, Map<String, ?> params, Bundle extras, int flags) {
        RouteUtils.open(context, RouteUtils.getRouteURL(name, params), extras, flags);
    }
}
