// Replacement of the host's web view configurator: turns on JavaScript, adds the JS bridge, and routes load, error and long-press events to the given listeners.
package com.jalnelix.android.wdb.webview;

import android.graphics.Bitmap;

import com.jalnelix.android.wdb.webview.impl.DefaultWebViewLongClickListener;
import com.jalnelix.android.wdb.webview.impl.WDBLoadListener;
import com.qualator.lib.webview.WDWebView;
import com.qualator.lib.webview.external.listener.IErrorListener;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WDBWebCreator {
    private final WDWebView webView;
    private WDBJSBridge jsBridge;
    private WDBLoadListener loadListener;
    private IErrorListener errorListener;
    private DefaultWebViewLongClickListener longClickListener;

    private WDBWebCreator(WDWebView webView) {
        this.webView = webView;
    }

    public static WDBWebCreator with(WDWebView webView) {
        return new WDBWebCreator(webView);
    }

    public WDBWebCreator setJSBridge(WDBJSBridge jsBridge) {
        this.jsBridge = jsBridge;
        return this;
    }

    public WDBWebCreator setLoadListener(WDBLoadListener loadListener) {
        this.loadListener = loadListener;
        return this;
    }

    public WDBWebCreator setErrorListener(IErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public WDBWebCreator setLongClickCallback(DefaultWebViewLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
        return this;
    }

    public void createWDWeb() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (jsBridge != null) {
            webView.addJavascriptInterface(jsBridge, WDBJSBridge.NAME);
        }
        if (longClickListener != null) {
            webView.setOnLongClickListener(longClickListener);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (loadListener != null) {
                    loadListener.onPageStarted(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadListener != null) {
                    loadListener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (errorListener != null) {
                    errorListener.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (errorListener != null) {
                    errorListener.onReceivedError(view, request, error);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                if (errorListener != null && (request == null || request.isForMainFrame())) {
                    errorListener.onReceivedHttpError();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (errorListener != null) {
                    errorListener.onReceivedSslError(view, handler, error);
                }
                handler.cancel();
            }
        });
    }
}
