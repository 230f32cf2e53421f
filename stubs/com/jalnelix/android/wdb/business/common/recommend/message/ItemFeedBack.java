// Replacement of the host's recommendation event ItemFeedBack: asks the guess-you-like list to refresh.
package com.jalnelix.android.wdb.business.common.recommend.message;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ItemFeedBack {
    public WeakReference<Activity> activityRef;
    public String source;
}
