// Replacement of the host's web view built in code: the WDWebView replacement.
package com.jalnelix.android.wdb.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.qualator.lib.webview.WDWebView;

public class WDBWebView extends WDWebView {

    public WDBWebView(Context context) {
        super(context);
    }

    public WDBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WDBWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
