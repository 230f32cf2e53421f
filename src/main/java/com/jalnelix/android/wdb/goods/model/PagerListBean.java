/*
 * Generic holder for one public ArrayList of items, which is null until assigned.
 */
package com.jalnelix.android.wdb.goods.model;

import java.util.ArrayList;

public class PagerListBean<T> {
    /** 正常的内容 */
    public ArrayList<T> list;

}
