/*
 * Serializable coupon record whose fields are public and also reachable through getters and
 * setters. Most accessors pass values straight through. The threshold and discount amounts are
 * stored as raw ints but read back as strings built by NumberParser.parseDivision with 100.0. The
 * type field is exposed under the accessor name couponType, and code that reads the public fields
 * directly bypasses the amount formatting.
 */
package com.jalnelix.android.wdb.goods.model;

import com.jalnelix.android.wdb.business.tool.NumberParser;

import java.io.Serializable;

public class CouponInfoInGood implements Serializable {
    public String availableItemH5Url;
    public String type;
    public String typeName;
    public String supplyShopId;
    public String retailShopId;
    public String shopName;
    public String shopLogo;
    public int fetchCount;
    public int buyerLimit;
    public long endTime;
    /**
     * Kept as the raw integer received; getFull returns a formatted String, so setFull and getFull
     * do not form a matching int property pair.
     */
    public int full;
    public long id;
    public int reduce;
    public long startTime;
    public int status;

    public void setFetchCount(int fetchCount) {
        this.fetchCount = fetchCount;
    }

    public String getAvailableItemH5Url() {
        return availableItemH5Url;
    }

    public void setAvailableItemH5Url(String availableItemH5Url) {
        this.availableItemH5Url = availableItemH5Url;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getSupplyShopId() {
        return supplyShopId;
    }

    public void setSupplyShopId(String supplyShopId) {
        this.supplyShopId = supplyShopId;
    }

    public String getRetailShopId() {
        return retailShopId;
    }

    public void setRetailShopId(String retailShopId) {
        this.retailShopId = retailShopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public int getBuyerLimit() {
        return buyerLimit;
    }

    public void setBuyerLimit(int buyerLimit) {
        this.buyerLimit = buyerLimit;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Hands the stored int and 100.0 to NumberParser.parseDivision and returns its string, so
     * callers get the formatted amount, not the raw field value.
     */
    public String getFull() {
        return NumberParser.parseDivision(full, 100.0);
    }

    public void setFull(int full) {
        this.full = full;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Same conversion as getFull, applied to reduce.
     */
    public String getReduce() {
        return NumberParser.parseDivision(reduce, 100.0);
    }

    public void setReduce(int reduce) {
        this.reduce = reduce;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Accessor pair for the type field under a different name; no getType or setType exists on
     * this class.
     */
    public String getCouponType() {
        return type;
    }

    public void setCouponType(String couponType) {
        this.type = couponType;
    }

    public int getFetchCount() {
        return fetchCount;
    }
}
