// Replacement of the host's follow-shop result bean.
package com.jalnelix.android.wdb.business.common.group.collect.bean;

import java.io.Serializable;

public class MoveClassifyResponse implements Serializable {
    public boolean hasCollect;
    public boolean success;
}
