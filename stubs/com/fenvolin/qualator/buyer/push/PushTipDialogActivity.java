// Stand-in for the host's push-permission tip dialog: records each request.
package com.fenvolin.qualator.buyer.push;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushTipDialogActivity extends Activity {
    /** Every request, in order, as text. */
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();

    public static void showFromItem(Context context, HashMap<String, String> params) {
        record("item " + params);
    }

    public static void showNow(String scene, Activity activity, String text) {
        record("now " + scene + " " + text);
    }

    private static void record(String request) {
        REQUESTS.add(request);
        Log.i("PushTipDialog", request);
    }
}
