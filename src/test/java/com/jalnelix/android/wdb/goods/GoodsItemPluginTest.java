/*
 * Tests GoodsItemPlugin in two ways: through the goods page's JS bridge and on its own. The first
 * test opens the page, finds its GoodsWebView and the WebView inside it, and takes the WDBJSBridge
 * registered there under WDBJSBridge.NAME. It calls module actions on the bridge and reads each
 * answer as the last JavaScript the WebView evaluated. The second test builds the plugin with no
 * WebView and collects its callback results.
 */
package com.jalnelix.android.wdb.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.goods.view.GoodsWebView;
import com.jalnelix.android.wdb.webview.WDBJSBridge;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import goods.plugin.GoodsItemPlugin;

/** The page's JS bridge call WDBGoodsItem.hidden reaches GoodsItemPlugin on the goods page's web view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class GoodsItemPluginTest {

    private ActivityController<GoodsDetailActivity> page;

    @After
    public void closePage() {
        // The field stays null in tests that open no page.
        if (page != null) {
            page.pause().stop().destroy();
        }
    }

    @Test
    public void hiddenFromThePageHidesTheGoodsWebViewAndAnswersSuccess() {
        page = GoodsPage.startGoodsDetail(GoodsPage.NORMAL_ITEM);
        GoodsDetailActivity activity = page.get();
        GoodsWebView web = GoodsPage.find(activity.getWindow().getDecorView(), GoodsWebView.class);
        assertNotNull("the page builds its web view when it first idles", web);
        // The web view is made visible first, so GONE after the hidden call shows a change.
        web.setVisibility(View.VISIBLE); // as the share-assist row shows it
        android.webkit.WebView system = GoodsPage.find(web, android.webkit.WebView.class);
        WDBJSBridge bridge = (WDBJSBridge) shadowOf(system).getJavascriptInterface(WDBJSBridge.NAME);
        assertNotNull("the bridge is in the page's window", bridge);

        // The callback id cb1 must come back in the answer, which ties the answer to this call.
        bridge.call("WDBGoodsItem.hidden", "{}", "cb1");
        GoodsPage.settle();
        assertEquals(View.GONE, web.getVisibility());
        String answer = shadowOf(system).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb1\"") && answer.contains("\"status\":\"success\""));

        // another action of the module is not the plugin's
        web.setVisibility(View.VISIBLE);
        // The show action is not handled by the plugin. The answer reports fail and the web view
        // keeps its visibility.
        bridge.call("WDBGoodsItem.show", "{}", "cb2");
        GoodsPage.settle();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(shadowOf(system).getLastEvaluatedJavascript().contains("\"status\":\"fail\""));
    }

    @Test
    public void withoutAWebViewThePluginAnswersItsFailure() throws Exception {
        final List<String> answers = new ArrayList<>();
        new GoodsItemPlugin(null).handle("hidden", new JSONObject(), new ICallback() {
            @Override
            public void onSuccess(Object result) {
                answers.add("success");
            }

            @Override
            public void onFail(String message) {
                answers.add(message);
            }
        });
        // With no WebView, hidden reaches onFail with this message and onSuccess is never called.
        assertEquals("[the WebView is null]", answers.toString());
    }
}
