// Replacement of the host image library's URL helper: reads the width/height ratio written in an image path.
package com.qualator.wdimage.imagelib.widget;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WdImageUrl {
    private static final Pattern SIZE = Pattern.compile("[_-](\\d{1,5})[x_](\\d{1,5})(?=[_.\\-]|$)");
    private final String url;

    private WdImageUrl(String url) {
        this.url = url;
    }

    public static WdImageUrl from(String url) {
        return new WdImageUrl(url);
    }

    /** "..._750x400.jpg" or "..._90_90_unadjust.gif" give width / height; else the default. */
    public float getRatioInPath(float defaultRatio) {
        if (url == null) {
            return defaultRatio;
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        path = path.substring(path.lastIndexOf('/') + 1);
        Matcher m = SIZE.matcher(path);
        float ratio = defaultRatio;
        while (m.find()) {
            int w = Integer.parseInt(m.group(1));
            int h = Integer.parseInt(m.group(2));
            if (w > 0 && h > 0) {
                ratio = (float) w / h;
            }
        }
        return ratio;
    }
}
