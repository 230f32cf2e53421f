// Replacement of the host app's NotificationsUtils: whether the app may post notifications.
package com.jalnelix.android.wdb.business.tool;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationsUtils {
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
