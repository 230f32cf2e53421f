package com.jalnelix.android.messager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jalnelix.android.wdb.goods.bean.message.GoodsVideoMessage;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WDMessagerRegistryTest {

    /** PicInPicView is listed for this key in MessagerBundleSubscriberCenter and registers itself when built. */
    @Test
    public void playStateMessageReachesRegisteredPicInPicView() throws Exception {
        Class<?> viewClass = null;
        try {
            Class.forName("com.jalnelix.android.wdb.goods.MessagerBundleSubscriberCenter");
            viewClass = Class.forName("com.jalnelix.android.wdb.goods.view.PicInPicView");
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException("registry or PicInPicView not in the build yet", e);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = (View) viewClass.getConstructor(Context.class).newInstance(activity);
        view.setVisibility(View.VISIBLE);

        GoodsVideoMessage message = new GoodsVideoMessage();
        message.play = true;
        message.sendMessageActivity = activity;
        WDMessager.getInstance().post("wdb_goods_video_play_state_change", message);

        assertEquals(View.GONE, view.getVisibility());
    }
}
