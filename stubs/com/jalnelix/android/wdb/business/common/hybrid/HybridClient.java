// Stand-in for the host app's H5 container: the page request goes through the router as route "h5" (recorded, intent naming it).
package com.jalnelix.android.wdb.business.common.hybrid;

import android.content.Context;

import com.jalnelix.android.wdb.route.RouteUtils;

import java.util.HashMap;
import java.util.Map;

public class HybridClient {

    public static void request(Context context, String url) {
        open(context, "url", url, null);
    }

    public static void toStaticH5(Context context, String path) {
        open(context, "path", path, null);
    }

    public static void toStaticH5(Context context, String path, String title) {
        open(context, "path", path, title);
    }

    private static void open(Context context, String key, String value, String title) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        params.put("title", title);
        RouteUtils.open(context, RouteUtils.getRouteURL("h5", params), null, 0);
    }
}
