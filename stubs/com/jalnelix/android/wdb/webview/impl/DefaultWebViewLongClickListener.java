// Stand-in for the host's web long-press handler: records what was pressed and leaves the press to the web view.
package com.jalnelix.android.wdb.webview.impl;

import android.util.Log;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

public class DefaultWebViewLongClickListener implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(View v) {
        if (v instanceof WebView) {
            WebView.HitTestResult hit = ((WebView) v).getHitTestResult();
            Log.i("WebViewLongClick", hit == null ? "none" : hit.getType() + " " + hit.getExtra());
        }
        return false;
    }
}
