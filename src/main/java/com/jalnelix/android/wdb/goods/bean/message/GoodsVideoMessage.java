/*
 * Serializable message carrying a goods video's two URLs, a playback position, the sending
 * Activity and a play flag.
 */
package com.jalnelix.android.wdb.goods.bean.message;

import android.app.Activity;

import java.io.Serializable;

public class GoodsVideoMessage implements Serializable {
    public String videoUrl;
    public String faceVideoUrl;
    public long position;
    public Activity sendMessageActivity;
    public boolean play;//当play==true时，状态由静音试听变成播放状态
}
