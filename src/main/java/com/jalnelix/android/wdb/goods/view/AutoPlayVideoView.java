/*
 * Video view that adds only getConfirm4GAutoPlay, which returns true unconditionally, to
 * CommonVideoView; each of its three constructors passes its arguments straight to the matching
 * parent constructor.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jalnelix.android.wdb.business.common.video.CommonVideoView;

public class AutoPlayVideoView extends CommonVideoView {

    public AutoPlayVideoView(Context context) {
        super(context);
    }

    public AutoPlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoPlayVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean getConfirm4GAutoPlay() {
        return true;
    }
}
