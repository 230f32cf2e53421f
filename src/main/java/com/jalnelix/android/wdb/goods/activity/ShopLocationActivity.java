/*
 * Shows a shop's location on a map inside a portrait-only web view. It loads a bundled HTML page
 * and exposes a MapDataDAO to the page's script under the name "mapDAO". The DAO holds the
 * longitude, latitude and head logo from the launching intent, and it answers the page's requests
 * for the map host and key. Lifecycle, theme and activity-start calls are sent to a
 * PluginPresenter and ActivityStore.
 */
package com.jalnelix.android.wdb.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.fenvolin.qualator.buyer.appconfig.ConfigUtil;
import com.tencent.smtt.sdk.WebViewClient;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.util.MapUrlProvider;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.framework.bundle.PluginPresenter;
import com.qualator.lib.webview.WDWebView;

import java.io.Serializable;

/**
 * 店铺地图（详情页）
 */
public class ShopLocationActivity extends DefaultActivity {

    PluginPresenter pluginPresenter = new PluginPresenter(this);
    private WDWebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        // The layout must be set before initWebView, which looks up the web view by id.
        setContentView(R.layout.wdb_goods_activity_shop_location);
        initWebView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public boolean supportSlideBack() {
        return false;
    }


    private void initWebView() {
        webView = (WDWebView) findViewById(R.id.webview);
        // Missing coordinates default to 0.0 and a missing headLogo gives null, so the page always
        // gets a value for each getter.
        MapDataDAO mapDataDAO = new MapDataDAO(getIntent().getDoubleExtra("longitude", 0),
                getIntent().getDoubleExtra("latitude", 0), getIntent().getStringExtra("headLogo"));
        // Registered before loadUrl so the page script can call it as soon as it runs.
        webView.addJavascriptInterface(mapDataDAO, "mapDAO");
        webView.getSettings().setJavaScriptEnabled(true);
        // A default client keeps page navigation inside this web view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("file:///android_asset/DestGoogleMap.html");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(this.pluginPresenter.createContext(newBase));
    }


    @Override
    public void finish() {
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.pluginPresenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.pluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resid) {
        int theme = this.pluginPresenter.getTheme(resid);
        super.setTheme(theme != 0 ? theme : resid);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        this.pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        this.pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    /**
     * 商品坐标参数DAO
     */
    public static final class MapDataDAO implements Serializable {
        private double longitude;//商品经度
        private double latitude;//商品纬度
        private String headLogo;

        /**
         * Leaves headLogo null, so getHeadLogo returns null for objects built this way.
         */
        public MapDataDAO(double itemLon, double itemLat) {
            this(itemLon, itemLat, null);
        }

        public MapDataDAO(double itemLon, double itemLat, String headLogo) {
            super();
            this.longitude = itemLon;
            this.latitude = itemLat;
            this.headLogo = headLogo;
        }
        /**
         * Only methods annotated with JavascriptInterface can be called from the page script.
         */
        @JavascriptInterface
        public double getItemLat() {
            return latitude;
        }

        @JavascriptInterface
        public double getItemLon() {
            return longitude;
        }

        @JavascriptInterface
        public String getGoogleHost() {
            // The host is read from MapUrlProvider on each call rather than stored in this object.
            return MapUrlProvider.getInstance().resolveBaseUrl();
        }

        @JavascriptInterface
        public String getHeadLogo() {
            return headLogo;
        }

        @JavascriptInterface
        public String getGoogleMapKey() {
            // The key comes from the "mapKey" entry of the "ItemDetailGoogleMap" config. A null or
            // empty result returns the literal below instead.
            String key = ConfigUtil.getConfig("ItemDetailGoogleMap", "mapKey");
            if(!TextUtils.isEmpty(key)) {
                return key;
            }
            return "YOUR_GOOGLE_MAP_KEY";
        }
    }
}
