/*
 * Serializable message pairing the sending Activity with a single visibility flag.
 */
package com.jalnelix.android.wdb.goods.bean.message;

import android.app.Activity;

import java.io.Serializable;

public class HeadViewStateMessage implements Serializable {
    public Activity sendMessageActivity;
    public boolean isVisible;
}
