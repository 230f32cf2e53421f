// Replacement of the host's cart module TransactionUtil: window height and a toast.
package com.jalnelix.transaction.util;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.Toast;

import com.fenvolin.Globals;

public class TransactionUtil {

    public static int getWindowHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        return height > 0 ? height : activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static void showToast(String text) {
        Toast.makeText(Globals.getApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
