// Replacement of the host app's WeChatInfo bean: the shop's WeChat contact carried in the item response.
package com.jalnelix.android.wdb.business.common.bean;

import java.io.Serializable;

public class WeChatInfo implements Serializable {
}
