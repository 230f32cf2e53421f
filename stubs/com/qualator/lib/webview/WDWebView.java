// Replacement of the host's web view base: the served X5 WebView, which runs on Android's WebView when no X5 core is installed.
package com.qualator.lib.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class WDWebView extends WebView {

    public WDWebView(Context context) {
        super(context);
    }

    public WDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WDWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
