// Replacement of the host's recommendation event CouponCardUpdateEvent: a coupon card to show after a tapped item.
package com.jalnelix.android.wdb.business.common.recommend.message;

import android.app.Activity;

import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;

import java.lang.ref.WeakReference;

public class CouponCardUpdateEvent {
    public WeakReference<Activity> activityRef;
    public RecommendResp.ItemCouponCard itemCouponCard;
    public RecommendItemModel recommendItemClicked;
}
