/*
 * A Serializable holder for an address picked level by level. It keeps an int code and a name for
 * each of province, city, area and town, plus a street typed in by hand. The municipality flag
 * starts at -1. Setters exist only for the codes and the street, so the names are filled through
 * the public fields.
 */
package com.jalnelix.android.wdb.goods.bean.address;

import java.io.Serializable;

/**
 * 联动选择的地址
 */
public class Address implements Serializable {
    // 省 code
    public int province;
    // 省 名称
    public String provinceName;
    // 市 code
    public int city;
    // 市 名称
    public String cityName;
    // 区 code
    public int area;
    // 区 名称
    public String areaName;
    // 街道 code
    public int town;
    // 街道 名称
    public String townName;
    // 手动填写的街道
    public String street;
    //是否为直辖市，默认为-1
    public int municipality = -1;


    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    /**
     * Returns the province name, not its code. The other get…Val methods work the same way for
     * their own level.
     */
    public String getProvinceVal() {
        return provinceName;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getCityVal() {
        return cityName;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getAreaVal() {
        return areaName;
    }

    public int getTown() {
        return town;
    }

    public void setTown(int town) {
        this.town = town;
    }

    public String getTownVal() {
        return townName;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
