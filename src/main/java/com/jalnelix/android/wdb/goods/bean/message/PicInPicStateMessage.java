/*
 * Serializable message whose only content is one boolean visibility flag.
 */
package com.jalnelix.android.wdb.goods.bean.message;

import java.io.Serializable;

/**
 * @des: 图中图显示或隐藏消息
 */
public class PicInPicStateMessage implements Serializable {
    public boolean visible;
}
