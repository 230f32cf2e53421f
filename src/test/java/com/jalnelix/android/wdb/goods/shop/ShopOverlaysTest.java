/*
 * Covers the overlays that the goods page draws for particular items: the live entrance and small
 * live window, upcoming-live subscription through LivingSubscribeDialog, the follow prompt, the
 * ask-the-seller bar, the chain-store switch, the minor tip, and the master-shop redirect. It
 * reuses ShopCardTest's helpers and reads the routes recorded in RouteUtils.REQUESTS. Server state
 * carries over between pages opened within one test, which the subscription and follow tests check
 * by reopening the item. After each test, stopTimers cancels every timer that ShadowTimer
 * recorded.
 */
package com.jalnelix.android.wdb.goods.shop;

import static com.jalnelix.android.wdb.goods.GoodsPage.text;
import static com.jalnelix.android.wdb.goods.shop.ShopCardTest.clickRoute;
import static com.jalnelix.android.wdb.goods.shop.ShopCardTest.shopCard;
import static com.jalnelix.android.wdb.goods.shop.ShopCardTest.shown;
import static com.jalnelix.android.wdb.goods.shop.ShopCardTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.fenvolin.qualator.buyer.push.PushTipDialogActivity;
import com.jalnelix.android.lib.instrument.thread.ShadowTimer;
import com.jalnelix.android.wdb.goods.GoodsPage;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.goods.dialog.LivingSubscribeDialog;
import com.jalnelix.android.wdb.melrelor.widget.LiveSmallView;
import com.jalnelix.android.wdb.route.RouteUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Timer;

/** Page-level shop overlays: live entrance and subscription, follow prompt, ask-the-seller, chain-store switch and routing, minor tip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ShopOverlaysTest {

    @Test
    public void liveOnShowsBadgeAndSmallWindowAndOpensTheLive() {
        // Item 3001 has a live in progress, so the live badge shows, the subscribe badge does not,
        // and the small window is playing.
        GoodsDetailActivity page = GoodsPage.openGoodsDetail("3001");
        View entrance = page.findViewById(R.id.living_entrance_view);
        assertTrue(entrance.getVisibility() == View.VISIBLE);
        assertTrue(shown(entrance, R.id.living_view_ll));
        assertFalse(shown(entrance, R.id.subscribe_view_ll));
        View window = page.findViewById(R.id.living_video_view);
        assertTrue(window.getVisibility() == View.VISIBLE);
        assertTrue(((LiveSmallView) window.findViewById(R.id.live_small_view)).isPlaying());

        // Clicking the live badge opens the live through an h5 route ending in /live/9001.
        Uri live = clickRoute(entrance.findViewById(R.id.living_view_ll));
        assertEquals("h5", live.getHost());
        assertTrue(live.getQueryParameter("url").endsWith("/live/9001"));
    }

    /** The upcoming-live badge's icon animation runs on a timer the page never stops: end them with the test. */
    @After
    public void stopTimers() {
        // Every recorded timer is cancelled first, then the list is cleared so the next test
        // starts with none.
        for (Timer timer : ShadowTimer.TIMERS) {
            timer.cancel();
        }
        ShadowTimer.TIMERS.clear();
    }

    @Test
    public void upcomingLiveSubscribesThroughTheDialog() {
        // Item 4002 has an upcoming live, so the subscribe badge shows and the small live window
        // stays hidden.
        GoodsDetailActivity page = GoodsPage.openGoodsDetail("4002");
        View entrance = page.findViewById(R.id.living_entrance_view);
        assertTrue(entrance.getVisibility() == View.VISIBLE);
        assertTrue(shown(entrance, R.id.subscribe_view_ll));
        assertFalse(page.findViewById(R.id.living_video_view).getVisibility() == View.VISIBLE);
        assertEquals("预约", text(entrance, R.id.tv_living_description));
        // isShown also requires every ancestor to be visible, not only the label itself.
        assertTrue(entrance.findViewById(R.id.tv_living_description).isShown());

        signIn(page);
        entrance = page.findViewById(R.id.living_entrance_view);
        entrance.findViewById(R.id.subscribe_view_ll).performClick();
        // Subscribing starts LivingSubscribeDialog as an activity instead of a route; the liveId
        // extra must be 9003.
        Intent request = shadowOf(page).getNextStartedActivity();
        assertEquals(LivingSubscribeDialog.class.getName(), request.getComponent().getClassName());
        assertEquals(9003L, request.getLongExtra("liveId", 0));

        // Robolectric records started activities without launching them, so the dialog is built by
        // hand from the same intent.
        ActivityController<LivingSubscribeDialog> dialog = Robolectric.buildActivity(LivingSubscribeDialog.class, request).setup();
        assertEquals("预约直播提醒", text(dialog.get().getWindow().getDecorView(), R.id.subscribe_btn));
        dialog.get().findViewById(R.id.subscribe_btn).performClick();
        GoodsPage.settle();
        // The toast text is compared exactly, trailing space included.
        assertEquals("预约成功，将在直播开始时提醒你 ", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog.get()).getResultCode());

        // The dialog's result is fed back to the page by hand; the page must then show "已预约".
        shadowOf(page).receiveResult(request, shadowOf(dialog.get()).getResultCode(), shadowOf(dialog.get()).getResultIntent());
        assertEquals("已预约", text(page.findViewById(R.id.living_entrance_view), R.id.tv_living_description));

        // the server keeps the subscription
        GoodsDetailActivity again = GoodsPage.openGoodsDetail("4002");
        assertEquals("已预约", text(again.findViewById(R.id.living_entrance_view), R.id.tv_living_description));
    }

    @Test
    public void subscribeWithNotificationsOffAsksForThemFirst() {
        Intent request = new Intent(RuntimeEnvironment.getApplication(), LivingSubscribeDialog.class)
                .putExtra("liveId", 9002L).putExtra("startTime", 1798000000000L).putExtra("isSubscribe", false)
                .putExtra("itemId", "3001").putExtra("shopId", "502");
        // No goods page is opened in this test, so the server is started by hand before the
        // dialog.
        GoodsPage.startServer();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications turned off, the subscribe tap must request a push tip instead of
        // subscribing.
        shadowOf(notifications).setNotificationsEnabled(false);
        ActivityController<LivingSubscribeDialog> dialog = Robolectric.buildActivity(LivingSubscribeDialog.class, request).setup();
        int tips = PushTipDialogActivity.REQUESTS.size();
        dialog.get().findViewById(R.id.subscribe_btn).performClick();
        GoodsPage.settle();
        // Exactly one push-tip request is added, and the dialog stays open.
        assertEquals(tips + 1, PushTipDialogActivity.REQUESTS.size());
        assertFalse(dialog.get().isFinishing());

        // back from the settings with notifications on: the subscription goes through
        shadowOf(notifications).setNotificationsEnabled(true);
        // Pausing and resuming the dialog after notifications are enabled lets the held
        // subscription go through.
        dialog.pause().resume();
        GoodsPage.settle();
        assertTrue(dialog.get().isFinishing());
        // The result intent carries subscribe=true when the subscription succeeds.
        assertTrue(shadowOf(dialog.get()).getResultIntent().getBooleanExtra("subscribe", false));

        // an already subscribed live cannot be subscribed again
        request.putExtra("isSubscribe", true);
        LivingSubscribeDialog done = Robolectric.buildActivity(LivingSubscribeDialog.class, request).setup().get();
        assertEquals("已预约成功", text(done.getWindow().getDecorView(), R.id.subscribe_btn));
        assertFalse(done.findViewById(R.id.subscribe_btn).isClickable());
    }

    @Test
    public void followPromptAfterThirdVisitFollowsTheShop() {
        // Sign-in happens on a separate page, so the three visits below are all made signed in.
        signIn(GoodsPage.openGoodsDetail(GoodsPage.NORMAL_ITEM));
        // The first two visits to item 4001 show no prompt; the third one does.
        assertFalse(visible(GoodsPage.openGoodsDetail("4001"), R.id.shop_focus_view));
        assertFalse(visible(GoodsPage.openGoodsDetail("4001"), R.id.shop_focus_view));
        GoodsDetailActivity page = GoodsPage.openGoodsDetail("4001");
        View prompt = page.findViewById(R.id.shop_focus_view);
        assertTrue(prompt.getVisibility() == View.VISIBLE);
        assertEquals("小镇花房", text(prompt, R.id.shop_name));

        // tapped at once, before the shop card further down has ever been laid out
        page.findViewById(R.id.focus_tv).performClick();
        GoodsPage.settle();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertFalse(prompt.getVisibility() == View.VISIBLE);
        assertEquals("已关注", text(shopCard(page), R.id.tv_collect_shop));

        // the server keeps the follow, and a followed shop gets no prompt
        GoodsDetailActivity again = GoodsPage.openGoodsDetail("4001");
        assertFalse(visible(again, R.id.shop_focus_view));
        assertEquals("已关注", text(shopCard(again), R.id.tv_collect_shop));
    }

    @Test
    public void askTheSellerAppearsAfterItsTimeAndOpensTheChat() {
        GoodsDetailActivity page = GoodsPage.openGoodsDetail("4001");
        View consult = page.findViewById(R.id.consult_shopper_view);
        assertFalse(consult.getVisibility() == View.VISIBLE);
        // Advancing the main looper's clock by 5 seconds runs the delayed task that shows the bar;
        // before that the bar is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        GoodsPage.settle();
        assertTrue(consult.getVisibility() == View.VISIBLE);
        assertEquals("花材今天刚到，有问题可以问我", text(consult, R.id.tv_chat_bar));
        assertEquals("问问掌柜", text(consult, R.id.tv_chat_with_shopper));

        Uri chat = clickRoute(consult.findViewById(R.id.tv_chat_with_shopper));
        assertEquals("im_chat", chat.getHost());
        // The chat route carries shop 504 as sid, the item as productID, and message_source_type
        // "2".
        assertEquals("504", chat.getQueryParameter("sid"));
        assertEquals("4001", chat.getQueryParameter("productID"));
        assertEquals("2", chat.getQueryParameter("message_source_type"));
        // The bar hides once the chat has been opened.
        assertFalse(consult.getVisibility() == View.VISIBLE);
    }

    @Test
    public void chainSwitchAndMinorTipOpenTheirPages() {
        GoodsDetailActivity page = GoodsPage.openGoodsDetail("4001");
        View switcher = page.findViewById(R.id.switch_shop_view);
        assertTrue(switcher.getVisibility() == View.VISIBLE);
        assertEquals("小镇花房", text(switcher, R.id.shop_name));
        // The switch routes to an h5 page ending in /chain/504/switch.
        Uri change = clickRoute(switcher);
        assertEquals("h5", change.getHost());
        assertTrue(change.getQueryParameter("url").endsWith("/chain/504/switch"));

        View tip = page.findViewById(R.id.protocols_tip_view);
        assertTrue(tip.getVisibility() == View.VISIBLE);
        assertEquals("未成年人购买须知", text(tip, R.id.content_tv));
        // The minor tip routes to /protocol/minor and then hides itself.
        Uri minor = clickRoute(tip);
        assertTrue(minor.getQueryParameter("url").endsWith("/protocol/minor"));
        assertFalse(tip.getVisibility() == View.VISIBLE);

        // the normal item has neither
        GoodsDetailActivity normal = GoodsPage.openGoodsDetail(GoodsPage.NORMAL_ITEM);
        assertFalse(visible(normal, R.id.switch_shop_view));
        assertFalse(visible(normal, R.id.protocols_tip_view));
    }

    @Test
    public void masterShopItemMovesToTheRoutedItem() {
        try {
            // near branch 5011, which sells item 1001
            System.setProperty("wdbgoods.gps", "30.26,120.16");
            GoodsDetailActivity page = GoodsPage.openGoodsDetail("5001");
            // Item 5001 belongs to a master shop, so the page finishes itself and routes to the
            // branch item 1001 instead.
            assertTrue(page.isFinishing());
            Intent routed = RouteUtils.REQUESTS.get(RouteUtils.REQUESTS.size() - 1);
            assertEquals(GoodsDetailActivity.class.getName(), routed.getComponent().getClassName());
            assertEquals("1001", routed.getData().getQueryParameter("itemId"));

            // no location known: the server sends the branch list page
            System.clearProperty("wdbgoods.gps");
            page = GoodsPage.openGoodsDetail("5001");
            assertTrue(page.isFinishing());
            Uri list = GoodsPage.lastRoute();
            assertEquals("h5", list.getHost());
            assertTrue(list.getQueryParameter("url").endsWith("/chain/501/shops"));
        } finally {
            // The property is cleared in finally so it cannot leak into later tests even when an
            // assertion fails.
            System.clearProperty("wdbgoods.gps");
        }
        // an item of a shop that is no master stays
        assertFalse(GoodsPage.openGoodsDetail(GoodsPage.NORMAL_ITEM).isFinishing());
    }

    /**
     * Like ShopCardTest.shown, but it looks the view up from the activity; GONE and INVISIBLE both
     * count as not visible.
     */
    static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

}
