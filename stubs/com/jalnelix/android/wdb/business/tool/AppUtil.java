// Replacement of the host app's AppUtil: application context, screen sizes, dp/sp conversion, network state, clipboard.
package com.jalnelix.android.wdb.business.tool;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvolin.Globals;

public class AppUtil {
    private static Typeface sPriceTypeface;

    public static Context getAppContext() {
        return Globals.getApplication();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The status bar height the system declares, in px. */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : DensityUtil.dip2px(context, 24);
    }

    public static int sp2px(Context context, int spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static boolean hasNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The typeface of price figures: the bold system face. */
    public static Typeface getmPriceTypeface() {
        if (sPriceTypeface == null) {
            sPriceTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        }
        return sPriceTypeface;
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static class DensityUtil {
        public static int dip2px(Context context, float dpValue) {
            return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
