// Stand-in for the host's share panel: records each share request (a ShareDO, or a picture with its channel).
package com.jalnelix.android.wdb.share;

import android.app.Activity;

import com.jalnelix.android.wdb.share.bean.ShareDO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WDBShareManager {

    /** Each request: a ShareDO, or {channel, from, title, picture} from ShareJump.share. */
    public static final List<Object> shared = Collections.synchronizedList(new ArrayList<Object>());

    public static void jumpToSharePanel(Activity activity, ShareDO shareDO) {
        shared.add(shareDO);
    }
}
