/*
 * Serializable message with the sending Activity, a playback position and a video-finished flag.
 */
package com.jalnelix.android.wdb.goods.bean.message;

import android.app.Activity;

import java.io.Serializable;

public class PicInPicMessage implements Serializable {
    public Activity sendMessageActivity;
    public long position;
    public boolean videoFinish;//是否是播放完成
}
