// Stand-in for the host's IM share: records each card that would be sent to a chat.
package com.jalnelix.android.wdb.im.share;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JalneLixShareHelper {

    public static final List<JalneLixShare> shared = Collections.synchronizedList(new ArrayList<JalneLixShare>());

    public static void toShare(JalneLixShare card, Context context) {
        shared.add(card);
    }
}
