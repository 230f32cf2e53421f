// Replacement of the host's coupon claim result: receiveStatus 0 claimed, 1 limit reached, 2 none left; couponState as CouponReceiveCenter.
package com.jalnelix.android.wdb.business.common.group.coupon.bean;

import java.io.Serializable;

public class ReceiveCouponInfo implements Serializable {
    public int fetchCount;
    private int couponState;
    private int receiveStatus;

    public int getCouponState() {
        return couponState;
    }

    public void setCouponState(int couponState) {
        this.couponState = couponState;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }
}
