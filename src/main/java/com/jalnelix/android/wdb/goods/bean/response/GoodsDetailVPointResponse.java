/*
 * Holds the values returned for goods-detail V points: three strings, three Long counts and two
 * boolean flags, each read and written only through its getter and setter.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import java.io.Serializable;

/**
 * 商品详情v点相关请求返回
 */
public class GoodsDetailVPointResponse implements Serializable {

    private String vpointWeexUrl;
    /**
     * Long rather than long, so it stays null when never set, and auto-unboxing a null value into
     * arithmetic or a comparison throws NullPointerException; footprintCount and couponNum behave
     * the same way.
     */
    private Long weiPoint;
    private boolean signToday;
    /**
     * Exposed through isNewUser() and setNewUser(), so under JavaBeans naming the property is
     * newUser, not isNewUser.
     */
    private boolean isNewUser;
    private Long footprintCount;

    private String vpointH5Url;//积分h5地址
    private String vpointMemberH5Url;//会员h5地址
    private Long couponNum;


    public String getVpointWeexUrl() {
        return vpointWeexUrl;
    }

    public void setVpointWeexUrl(String vpointWeexUrl) {
        this.vpointWeexUrl = vpointWeexUrl;
    }

    public Long getWeiPoint() {
        return weiPoint;
    }

    public void setWeiPoint(Long weiPoint) {
        this.weiPoint = weiPoint;
    }

    public String getVpointH5Url() {
        return vpointH5Url;
    }

    public String getVpointMemberH5Url() {
        return vpointMemberH5Url;
    }

    public void setVpointMemberH5Url(String vpointMemberH5Url) {
        this.vpointMemberH5Url = vpointMemberH5Url;
    }

    public void setVpointH5Url(String vpointH5Url) {
        this.vpointH5Url = vpointH5Url;
    }

    public boolean isSignToday() {
        return signToday;
    }

    public void setSignToday(boolean signToday) {
        this.signToday = signToday;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    public Long getFootprintCount() {
        return footprintCount;
    }

    public void setFootprintCount(Long footprintCount) {
        this.footprintCount = footprintCount;
    }

    public Long getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(Long couponNum) {
        this.couponNum = couponNum;
    }
}
