/*
 * Product web view that is transparent and has no scrollbars, built through WDBWebCreator with a
 * JS bridge carrying a GoodsItemPlugin, default long-click handling and a WDBLoadListener. Every
 * constructor runs the same setup. A request-level resource error or an HTTP error hides the view.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.jalnelix.android.wdb.webview.WDBJSBridge;
import com.jalnelix.android.wdb.webview.WDBWebCreator;
import com.jalnelix.android.wdb.webview.impl.DefaultWebViewLongClickListener;
import com.jalnelix.android.wdb.webview.impl.WDBLoadListener;
import com.qualator.lib.webview.WDWebView;
import com.qualator.lib.webview.external.listener.IErrorListener;
import goods.plugin.GoodsItemPlugin;

public class GoodsWebView extends WDWebView {
    /**
     * Created with the GoodsItemPlugin before the creator runs, so setJSBridge receives a bridge
     * that already has its plugin.
     */
    private WDBJSBridge jsBridge;

    public GoodsWebView(Context context) {
        super(context);
        initWebView();
    }

    public GoodsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public GoodsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    private void initWebView() {
        // Transparent, so the layout behind shows through until the page draws.
        setBackgroundColor(Color.TRANSPARENT);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        jsBridge = WDBJSBridge.create(this)
                .addPlugin(new GoodsItemPlugin(this));
        WDBWebCreator.with(this)
                .setErrorListener(new ErrorListener())
                .setLongClickCallback(new DefaultWebViewLongClickListener())
                .setJSBridge(jsBridge)
                .setLoadListener(new WDBLoadListener(getContext()))
                .createWDWeb();
    }
    
    /**
     * GONE takes up no layout space, so the content around the view closes the gap.
     */
    public void hide(){
        this.setVisibility(GONE);
    }

    /**
     * Only the request-based onReceivedError and onReceivedHttpError act, and both hide the view;
     * the SSL callback and the errorCode-based onReceivedError do nothing.
     */
    private class ErrorListener implements IErrorListener {
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            hide();
        }

        @Override
        public void onReceivedHttpError() {
            hide();
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {

        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

        }
    }
}
