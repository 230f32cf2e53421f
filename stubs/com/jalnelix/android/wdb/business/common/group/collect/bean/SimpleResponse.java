// Replacement of the host's unfollow result bean.
package com.jalnelix.android.wdb.business.common.group.collect.bean;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    public boolean success;
    public boolean hasCollect;
}
