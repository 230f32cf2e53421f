// Replacement of the host app's WDBImageRadioUtils: an image's width/height ratio read from its URL.
package com.jalnelix.android.wdb.business.tool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WDBImageRadioUtils {
    private static final Pattern SIZE = Pattern.compile("[_\\-/](\\d+)[xX*](\\d+)");
    private static final Pattern QUERY_W = Pattern.compile("[?&]w(?:idth)?=(\\d+)");
    private static final Pattern QUERY_H = Pattern.compile("[?&]h(?:eight)?=(\\d+)");

    /** width/height from a "_WxH" part of the URL (the last one) or its w=/h= query, else defaultRatio. */
    public static float getImageRatio(String url, float defaultRatio) {
        if (url == null) {
            return defaultRatio;
        }
        float w = 0, h = 0;
        Matcher m = SIZE.matcher(url);
        while (m.find()) {
            w = parse(m.group(1));
            h = parse(m.group(2));
        }
        if (w <= 0 || h <= 0) {
            Matcher mw = QUERY_W.matcher(url);
            Matcher mh = QUERY_H.matcher(url);
            if (mw.find() && mh.find()) {
                w = parse(mw.group(1));
                h = parse(mh.group(1));
            }
        }
        return w > 0 && h > 0 ? w / h : defaultRatio;
    }

    private static float parse(String digits) {
        try {
            return Float.parseFloat(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
