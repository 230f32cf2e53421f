/*
 * Picks a map host from the device's default locale through a lazily created singleton. Each call
 * to getGoogleUrl recomputes the choice, stores it in the public static mGoogleHostDomainName and
 * returns it.
 */
package com.jalnelix.android.wdb.goods.util;

import android.util.Log;

import java.util.Locale;

/**
 * @Title: GoogleMapUtil.java
 * @Package com.jalnelix.android.wdb.goods.util
 */
public class GoogleMapUtil {

    private static GoogleMapUtil mInstance;
    public static String mGoogleHostDomainName;
    private static final String cnMap = "http://ditu.google.cn";
    private static final String worldMap = "http://maps.googleapis.com";

    public static GoogleMapUtil getInstance() {
        if (mInstance == null)
            mInstance = new GoogleMapUtil();
        return mInstance;
    }

    private GoogleMapUtil() {
    }

    public String getGoogleUrl() {
        Log.e("local", Locale.getDefault().getISO3Country());
        String iso = Locale.getDefault().getISO3Country();
        // The match is exact and case-sensitive, so every country code other than "CHN" gets the
        // worldMap host.
        if (null != iso && iso.equals("CHN")) {
            mGoogleHostDomainName = cnMap;
        } else {
            mGoogleHostDomainName = worldMap;
        }
        return mGoogleHostDomainName;
    }

}
