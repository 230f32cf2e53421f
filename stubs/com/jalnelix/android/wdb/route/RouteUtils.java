// Replacement of the host app's router: opens this module's screens through the manifest's intent filters; records other modules' routes and starts an intent naming them.
package com.jalnelix.android.wdb.route;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RouteUtils {
    public static final String SCHEME = "wdbgoods";
    /** Action of the intent that stands for a route answered by another module of the host app. */
    public static final String ACTION_HOST_ROUTE = "wdbgoods.intent.action.HOST_ROUTE";
    /** Every route intent started, in order. */
    public static final List<Intent> REQUESTS = new CopyOnWriteArrayList<>();

    public static String encodeStr(String s) {
        if (s == null) return "";
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getRouteURL(String name) {
        return SCHEME + "://" + name;
    }

    public static String getRouteURL(String name, Map<String, ?> params) {
        Uri.Builder b = Uri.parse(getRouteURL(name)).buildUpon();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) b.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return b.build().toString();
    }

    public static void route(Context context, String url, Bundle extras) {
        open(context, url, extras, 0);
    }

    public static void route(Context context, String url, Object a, Object b, Object c, Object d) {
        open(context, url, null, 0);
    }

    /** Starts the route; true when one of this app's activities answers it. */
    public static boolean open(Context context, String url, Bundle extras, int flags) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (uri.isHierarchical()) {
            for (String key : uri.getQueryParameterNames()) intent.putExtra(key, uri.getQueryParameter(key));
        }
        if (extras != null) intent.putExtras(extras);
        intent.addFlags(flags);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        boolean own = found != null && !found.isEmpty();
        if (own) {
            intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        } else {
            intent.setAction(ACTION_HOST_ROUTE);
            intent.setPackage(null);
        }
        REQUESTS.add(intent);
        Log.i("RouteUtils", (own ? "open " : "host route ") + url);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("RouteUtils", "no activity for " + url);
        }
        return own;
    }
}
