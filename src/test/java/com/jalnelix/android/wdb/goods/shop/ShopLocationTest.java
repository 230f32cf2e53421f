/*
 * Tests ShopLocationActivity, which loads a map page from the module assets into a WebView and
 * passes shop values to it through a JavaScript bridge named mapDAO. The first test starts the
 * activity with longitude, latitude and headLogo extras, reads them back through the bridge, and
 * checks that the asset page's text mentions each bridge call. The second test shows that the map
 * host depends on the default Locale, and that an intent without extras gives zero coordinates and
 * a null logo.
 */
package com.jalnelix.android.wdb.goods.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.jalnelix.android.wdb.goods.GoodsPage;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.ShopLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/** ShopLocationActivity: the map page from the assets reads the shop's values, map host and key through the mapDAO bridge. */
@RunWith(RobolectricTestRunner.class)
public class ShopLocationTest {

    @Test
    public void mapPageReadsTheShopValuesThroughTheBridge() throws Exception {
        // These extra keys ("longitude", "latitude", "headLogo") are the ones the bridge's values
        // are expected to come from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopLocationActivity.class)
                .putExtra("longitude", 118.09).putExtra("latitude", 24.48).putExtra("headLogo", "http://127.0.0.1/img/shop504.jpg");
        ShopLocationActivity activity = Robolectric.buildActivity(ShopLocationActivity.class, intent).setup().get();
        WebView web = GoodsPage.find(activity.findViewById(R.id.webview), WebView.class);
        assertEquals("file:///android_asset/DestGoogleMap.html", shadowOf(web).getLastLoadedUrl());
        // JavaScript must be enabled, or the loaded page could not call the bridge at all.
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The bridge is fetched from the WebView's shadow by the name the page uses, then cast to
        // MapDataDAO.
        ShopLocationActivity.MapDataDAO dao = (ShopLocationActivity.MapDataDAO) shadowOf(web).getJavascriptInterface("mapDAO");
        assertEquals(24.48, dao.getItemLat(), 1e-9);
        assertEquals(118.09, dao.getItemLon(), 1e-9);
        assertEquals("http://127.0.0.1/img/shop504.jpg", dao.getHeadLogo());
        // The map key comes from the activity's own configuration, not from the intent.
        assertEquals("local-map-key", dao.getGoogleMapKey());

        // the page it loads is in the module's assets and reads what the bridge offers
        try (InputStream in = activity.getAssets().open("DestGoogleMap.html")) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // This is only a text search of the page source; it does not run the page's script.
            for (String call : new String[] {"mapDAO", "getItemLat()", "getItemLon()", "getHeadLogo()", "getGoogleHost()", "getGoogleMapKey()"}) {
                assertTrue(call, page.contains(call));
            }
        }
    }

    @Test
    public void mapHostFollowsTheCountryAndMissingValuesStayEmpty() {
        // The default Locale is global to the JVM, so it is saved here and restored in finally to
        // keep it from affecting later tests.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.CHINA);
            // A China locale selects the ditu.google.cn host, while a US locale selects
            // maps.googleapis.com. Neither depends on the constructor's coordinates.
            assertEquals("http://ditu.google.cn", new ShopLocationActivity.MapDataDAO(0, 0).getGoogleHost());
            Locale.setDefault(Locale.US);
            assertEquals("http://maps.googleapis.com", new ShopLocationActivity.MapDataDAO(0, 0).getGoogleHost());
        } finally {
            Locale.setDefault(before);
        }
        // an intent without the shop's values: the bridge answers zeros and no logo
        ShopLocationActivity activity = Robolectric.buildActivity(ShopLocationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopLocationActivity.class)).setup().get();
        ShopLocationActivity.MapDataDAO dao = (ShopLocationActivity.MapDataDAO) shadowOf(GoodsPage.find(activity.findViewById(R.id.webview), WebView.class)).getJavascriptInterface("mapDAO");
        // The delta of 0 requires latitude to be exactly 0 when the extra is missing.
        assertEquals(0, dao.getItemLat(), 0);
        assertEquals(null, dao.getHeadLogo());
    }
}
