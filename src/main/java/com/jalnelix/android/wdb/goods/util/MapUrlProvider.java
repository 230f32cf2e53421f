/*
 * Picks the map service host from the country of the device's default locale and keeps it in a
 * static field.
 */
package com.jalnelix.android.wdb.goods.util;

import android.util.Log;

import java.util.Locale;

public class MapUrlProvider {
  private static MapUrlProvider instance;
  public static String baseUrl;

  public static MapUrlProvider getInstance() {
    if (instance == null) {
      instance = new MapUrlProvider();
    }
    return instance;
  }

  private MapUrlProvider() {

  }

  public String resolveBaseUrl() {
    Log.e("local", Locale.getDefault().getISO3Country());
    String country = Locale.getDefault().getISO3Country();
    // Only the ISO3 code CHN selects the google.cn host; any other country gets the googleapis
    // host, and each call overwrites baseUrl.
    if (country != null && country.equals("CHN")) {
      baseUrl = "http://ditu.google.cn";
    } else {
      baseUrl = "http://maps.googleapis.com";
    }
    return baseUrl;
  }
}
