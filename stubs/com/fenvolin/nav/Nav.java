// Replacement of the host app's URL navigator: host-internal links (//wdb/<route>) go to the router, web links to the H5 stand-in.
package com.fenvolin.nav;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.route.RouteUtils;

public class Nav {
    private final Context context;
    private Bundle extras;

    private Nav(Context context) {
        this.context = context;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public Nav withExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public void toUri(String url) {
        Uri uri = Uri.parse(url);
        if ("wdb".equals(uri.getHost()) && uri.getPath() != null && uri.getPath().length() > 1) {
            Uri.Builder b = Uri.parse(RouteUtils.getRouteURL(uri.getPath().substring(1))).buildUpon();
            RouteUtils.open(context, b.encodedQuery(uri.getEncodedQuery()).build().toString(), extras, 0);
        } else if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            HybridClient.request(context, url);
        } else {
            RouteUtils.open(context, url, extras, 0);
        }
    }
}
