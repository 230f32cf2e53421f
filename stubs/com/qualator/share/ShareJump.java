// Stand-in for the host's share SDK entry: records what would be shared (title, text, picture, link) and the channel.
package com.qualator.share;

import android.content.Context;

public class ShareJump {

    public static void share(Context context, String title, String desc, String imageUrl, String url, int channel,
                             String from, Object callback, String id) {
        WdShare.shared.add(new Object[]{channel, title, desc, imageUrl, url, from, id});
    }
}
