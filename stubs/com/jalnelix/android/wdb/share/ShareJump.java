// Stand-in for the host's share SDK entry: records a picture share with its channel; adds link parameters for real.
package com.jalnelix.android.wdb.share;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class ShareJump {

    public static void share(Context context, Bitmap picture, int channel, String from, Object callback, String title) {
        WDBShareManager.shared.add(new Object[]{channel, from, title, picture});
    }

    /** Appends share_channel and the parameters of extra ("&a=1&b=2") to the link's query, encoded. */
    public static String addLinkParam(Context context, String link, int channel, String extra) {
        if (link == null || link.isEmpty()) {
            return link;
        }
        int hash = link.indexOf('#');
        String base = hash < 0 ? link : link.substring(0, hash);
        StringBuilder url = new StringBuilder(base);
        String query = "share_channel=" + channel + (extra == null ? "" : "&" + extra);
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            char last = url.charAt(url.length() - 1);
            if (url.indexOf("?") < 0) {
                url.append('?');
            } else if (last != '?' && last != '&') {
                url.append('&');
            }
            url.append(encode(eq < 0 ? pair : pair.substring(0, eq)));
            if (eq >= 0) {
                url.append('=').append(encode(pair.substring(eq + 1)));
            }
        }
        return hash < 0 ? url.toString() : url.append(link.substring(hash)).toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(URLDecoder.decode(s, "UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
