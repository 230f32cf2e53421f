// Stand-in for the host's web view issue reporter: logs the tag and key/value pairs.
package com.jalnelix.android.wdb.webview.util;

import android.util.Log;

import java.util.Arrays;

public class WebViewHookUtil {

    public static void reportWebViewIssue(String tag, Object[] keyValues) {
        Log.w("WebViewHookUtil", tag + " " + Arrays.toString(keyValues));
    }
}
