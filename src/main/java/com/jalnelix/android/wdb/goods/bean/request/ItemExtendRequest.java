/*
 * Declares no fields, so every instance is alike and holds no data.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

public class ItemExtendRequest implements Serializable {
}
