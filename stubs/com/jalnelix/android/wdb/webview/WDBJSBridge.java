// Replacement of the host's JS bridge: a page calls WDBJSBridge.call("module.action", json, id); the plugin whose module() and identifiers() match handles it.
package com.jalnelix.android.wdb.webview;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;
import com.qualator.lib.webview.WDWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class WDBJSBridge {
    /** Name the bridge has in the page's window. */
    public static final String NAME = "WDBJSBridge";
    private final WDWebView webView;
    private final List<IPlugin> plugins = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private WDBJSBridge(WDWebView webView) {
        this.webView = webView;
    }

    public static WDBJSBridge create(WDWebView webView) {
        return new WDBJSBridge(webView);
    }

    public WDBJSBridge addPlugin(IPlugin plugin) {
        plugins.add(plugin);
        return this;
    }

    /** Called by the page; the answer goes back to window.WDBJSBridge_onResult(callbackId, {status, result|message}). */
    @JavascriptInterface
    public void call(String method, String params, String callbackId) {
        Runnable r = () -> {
            JSONObject data;
            try {
                data = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
            } catch (JSONException e) {
                reply(callbackId, "fail", "message", "bad params: " + e.getMessage());
                return;
            }
            dispatch(method, data, new ICallback() {
                @Override
                public void onSuccess(Object result) {
                    reply(callbackId, "success", "result", result);
                }

                @Override
                public void onFail(String message) {
                    reply(callbackId, "fail", "message", message);
                }
            });
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    /** Hands "module.action" to the matching plugin; false (and onFail) when none matches. */
    public boolean dispatch(String method, JSONObject params, ICallback callback) {
        int dot = method == null ? -1 : method.lastIndexOf('.');
        String module = dot < 0 ? method : method.substring(0, dot);
        String action = dot < 0 ? "" : method.substring(dot + 1);
        for (IPlugin plugin : plugins) {
            List<String> ids = plugin.identifiers();
            if (TextUtils.equals(module, plugin.module()) && ids != null && ids.contains(action)) {
                plugin.handle(action, params, callback);
                return true;
            }
        }
        Log.w(NAME, "no plugin for " + method);
        callback.onFail("no plugin for " + method);
        return false;
    }

    private void reply(String callbackId, String status, String key, Object value) {
        if (TextUtils.isEmpty(callbackId) || webView == null) {
            return;
        }
        com.alibaba.fastjson.JSONObject answer = new com.alibaba.fastjson.JSONObject();
        answer.put("status", status);
        answer.put(key, value);
        webView.evaluateJavascript("window.WDBJSBridge_onResult && window.WDBJSBridge_onResult("
                + JSON.toJSONString(callbackId) + "," + answer.toJSONString() + ")", null);
    }
}
