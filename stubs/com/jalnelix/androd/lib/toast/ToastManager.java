// Replacement of the host app's ToastManager: short android Toasts of a text or of a request failure.
package com.jalnelix.androd.lib.toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastManager {
    public static void appDefaultToast(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the failure's description (a ThorException's message). */
    public static void appDefaultToast(Context context, Exception e) {
        if (e != null) {
            appDefaultToast(context, e.getMessage());
        }
    }
}
