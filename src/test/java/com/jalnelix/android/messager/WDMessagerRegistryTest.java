package com.jalnelix.android.messager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.jalnelix.android.wdb.goods.bean.message.GoodsVideoMessage;
import com.jalnelix.android.wdb.goods.view.PicInPicView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WDMessagerRegistryTest {

    /** PicInPicView is listed for this key in MessagerBundleSubscriberCenter and registers itself when built. */
    @Test
    public void playStateMessageReachesRegisteredPicInPicView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PicInPicView view = new PicInPicView(activity);
        view.setVisibility(View.VISIBLE);

        GoodsVideoMessage message = new GoodsVideoMessage();
        message.play = true;
        message.sendMessageActivity = activity;
        WDMessager.getInstance().post("wdb_goods_video_play_state_change", message);

        assertEquals(View.GONE, view.getVisibility());
    }
}
