// Stand-in for the host's page-load listener: records page starts and finishes.
package com.jalnelix.android.wdb.webview.impl;

import android.content.Context;
import android.util.Log;

import com.tencent.smtt.sdk.WebView;

public class WDBLoadListener {
    private final Context context;

    public WDBLoadListener(Context context) {
        this.context = context;
    }

    public void onPageStarted(WebView view, String url) {
        Log.i("WDBLoadListener", "started " + url);
    }

    public void onPageFinished(WebView view, String url) {
        Log.i("WDBLoadListener", "finished " + url);
    }
}
