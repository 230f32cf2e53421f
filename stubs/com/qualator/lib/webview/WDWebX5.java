// Replacement of the host's X5 web helper: releases a web view (stop, detach, destroy).
package com.qualator.lib.webview;

import android.view.ViewGroup;

public class WDWebX5 {
    private static final WDWebX5 INSTANCE = new WDWebX5();

    public static WDWebX5 getInstance() {
        return INSTANCE;
    }

    public void clearWebView(WDWebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
    }
}
