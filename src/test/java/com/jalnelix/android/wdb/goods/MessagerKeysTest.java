/*
 * Checks that the message keys posted through WDMessager are registered in
 * MessagerBundleSubscriberCenter and that they reach goods pages started under Robolectric. The
 * first test walks each key's subscriber list and uses reflection to confirm that every routed
 * method name and parameter list exists on the subscriber class or one of its superclasses. The
 * other tests post real events by key, then read visible texts, private adapter fields or player
 * state to see what each handler changed. Every controller a test starts goes into pages, and the
 * @After hook passes that list to GoodsVideoTest.close.
 */
package com.jalnelix.android.wdb.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.jalnelix.android.lib.vdplayer.view.player.VDPlayerView;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.Subscriber;
import com.jalnelix.android.wdb.business.common.group.collect.bean.CommodityCollectEvent;
import com.jalnelix.android.wdb.business.common.recommend.message.CommodityNegativeEvent;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.goods.activity.CommodityCommentListActivity;
import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.goods.util.GoodsNavigator;
import com.jalnelix.transaction.event.MiniSkuEvent;
import com.jalnelix.android.wdb.goods.adapter.RecommendDelegateAdapter;
import com.jalnelix.android.wdb.goods.view.GoodsHeadVideoView;
import com.jalnelix.transaction.event.SkuEvent;
import com.jalnelix.transaction.vap.cart.model.SkuModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The keys of MessagerBundleSubscriberCenter reach the live instances of the goods page and do what their methods do. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class MessagerKeysTest {
    /**
     * There are twelve keys, and each must be spelled exactly as its route is registered, because
     * the first test asserts that every method filed under a key carries that same route.
     */
    private static final String[] KEYS = {"wdb_goods_shop_focus_state_change", "wdb_goods_pic_in_pic_message",
            "wdb_goods_video_play_state_change", "event_commodity_negative", "wdb_goods_subscribe_change",
            "wdb_goods_video_stop_auto_play", "mini_sku_select", "wdb_goods_head_visiblity_state_change",
            "coupon_card_update", "goods_collect", "sku_select", "event_screenshot_happened"};

    private final List<ActivityController<?>> pages = new ArrayList<>();

    @After
    public void closePages() {
        GoodsVideoTest.close(pages);
    }

    @Test
    public void everyRegisteredKeyNamesAMethodItsClassHas() {
        for (String key : KEYS) {
            // A null list fails with the key as the message. An empty list passes silently,
            // because the loops below then have nothing to check.
            List<Subscriber> subscribers = MessagerBundleSubscriberCenter.get(key);
            assertNotNull(key, subscribers);
            for (Subscriber subscriber : subscribers) {
                for (Subscriber.MethodSubscriber m : subscriber.getMethods()) {
                    // Each method entry holds its own route, so an entry filed under the wrong key
                    // fails here even if the method exists.
                    assertEquals(key, m.route);
                    // The message reads "key -> class.method", so a failure names the exact target
                    // that could not be found.
                    assertTrue(key + " -> " + subscriber.getSubscriberClass().getName() + "." + m.methodName,
                            hasMethod(subscriber.getSubscriberClass(), m.methodName, m.paramTypes));
                }
            }
        }
    }

    @Test
    public void goodsPageKeysReachThePageAndChangeWhatItShows() {
        // Wi-Fi is set before the page starts. The head-video check at the end expects the video
        // to already be playing without any tap.
        GoodsVideoTest.network(ConnectivityManager.TYPE_WIFI);
        ActivityController<GoodsDetailActivity> controller = GoodsPage.startGoodsDetail(GoodsPage.NORMAL_ITEM);
        pages.add(controller);
        GoodsDetailActivity activity = controller.get();

        // goods_collect: the collect button follows the collect centre
        CommodityCollectEvent collect = new CommodityCollectEvent();
        // The same event object is posted twice, first as collected and then as not collected. The
        // second check proves the label goes away again, not just that it was set once.
        collect.collected = true;
        WDMessager.getInstance().post("goods_collect", collect);
        assertTrue(GoodsPage.visibleTexts(activity).contains("已收藏"));
        collect.collected = false;
        WDMessager.getInstance().post("goods_collect", collect);
        assertFalse(GoodsPage.visibleTexts(activity).contains("已收藏"));

        // sku_select: the buy button shows the chosen SKU's texts; another item's SKU is ignored
        SkuEvent other = skuEvent("9999", "别的商品");
        WDMessager.getInstance().post("sku_select", other);
        // The visible texts are joined with "|" so that one substring search covers all of them at
        // once.
        assertFalse(String.join("|", GoodsPage.visibleTexts(activity)).contains("别的商品"));
        WDMessager.getInstance().post("sku_select", skuEvent(GoodsPage.NORMAL_ITEM, "到手价158"));
        assertTrue(String.join("|", GoodsPage.visibleTexts(activity)).contains("到手价158"));

        // event_commodity_negative: the item leaves "guess you like" of this page only
        RecommendDelegateAdapter recommend = ReflectionHelpers.getField(activity, "mRecommendModuleAdapter");
        List<RecommendItemModel> items = ReflectionHelpers.getField(recommend, "items");
        assertFalse("guess you like loaded", items.isEmpty());
        // The first recommended item's id and the list size are recorded so the removal can be
        // measured against them.
        String dropped = items.get(0).itemId;
        int count = items.size();
        CommodityNegativeEvent negative = new CommodityNegativeEvent();
        negative.itemId = dropped;
        // An activityString that does not match this page must leave the list untouched; the next
        // assertion checks that the count is unchanged.
        negative.activityString = "another page";
        WDMessager.getInstance().post("event_commodity_negative", negative);
        assertEquals(count, items.size());
        // With the page's own toString() the event applies. The page acts only when activityString
        // equals that value.
        negative.activityString = activity.toString();
        WDMessager.getInstance().post("event_commodity_negative", negative);
        // Both the backing list and the adapter's count must drop by one; for example, 6 items
        // must become 5 in each.
        assertEquals(count - 1, items.size());
        assertEquals(count - 1, recommend.getItemCount());
        for (RecommendItemModel item : items) {
            assertFalse(dropped.equals(item.itemId));
        }

        // wdb_goods_video_stop_auto_play: the playing head video stops and stays stopped
        VDPlayerView head = GoodsPage.find(activity.getWindow().getDecorView(), GoodsHeadVideoView.class)
                .findViewById(R.id.luc_player_view);
        // The player is found by first locating the GoodsHeadVideoView in the decor view and then
        // its luc_player_view child. It must be playing before the stop is posted, or the final
        // assertion would prove nothing.
        assertTrue(head.isPlaying());
        // This key is posted with no payload at all.
        WDMessager.getInstance().post("wdb_goods_video_stop_auto_play");
        // Settling lets the stop that the post scheduled run before the player state is read.
        GoodsPage.settle();
        assertFalse(head.isPlaying());
    }

    @Test
    public void commentPageTakesTheMiniSkuChoice() {
        // This page is built directly rather than through GoodsPage.startGoodsDetail, so the
        // server is started by hand first.
        GoodsPage.startServer();
        // routeIntent captures the intent that GoodsNavigator would launch for the comment list of
        // NORMAL_ITEM in shop "501".
        Intent intent = GoodsPage.routeIntent(() -> GoodsNavigator.openCommodityComment(GoodsPage.NORMAL_ITEM, "501", null, null, null, null, null));
        ActivityController<CommodityCommentListActivity> controller =
                Robolectric.buildActivity(CommodityCommentListActivity.class, intent).setup();
        pages.add(controller);
        CommodityCommentListActivity page = controller.get();
        // The page settles before the choice label is read, so its initial load has finished.
        GoodsPage.settle();
        TextView choose = page.findViewById(R.id.choose_design_tv);
        MiniSkuEvent sku = new MiniSkuEvent();
        sku.skuId = "s2";
        sku.skuTitle = "礼盒装";
        WDMessager.getInstance().post("mini_sku_select", sku);
        GoodsPage.settle();
        // A chosen SKU with a non-empty id puts its title into choose_design_tv.
        assertEquals("礼盒装", choose.getText().toString());
        // Posting the same event again with an empty skuId must put back the default "选择款式" label,
        // so an empty id counts as no choice.
        sku.skuId = "";
        WDMessager.getInstance().post("mini_sku_select", sku);
        GoodsPage.settle();
        assertEquals("选择款式", choose.getText().toString());
    }

    /**
     * Only the item id and the buy-button text are set; the SkuModel is a fresh, empty instance.
     */
    private static SkuEvent skuEvent(String itemId, String buyText) {
        SkuEvent event = new SkuEvent();
        event.skuItemId = itemId;
        event.skuModel = new SkuModel();
        event.itemBuyButonUpText = buyText;
        return event;
    }

    /**
     * Walks from type up through each superclass, calling getDeclaredMethod with the exact
     * parameter types at every level, so private and inherited methods both count. Interfaces are
     * not searched, and a parameter list that differs in any way (for example, Object instead of
     * the declared event class) is not a match.
     */
    private static boolean hasMethod(Class<?> type, String name, Class<?>[] params) {
        List<Method> found = new ArrayList<>();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                found.add(c.getDeclaredMethod(name, params));
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        // Returns true if any level of the class chain declares the method.
        return !found.isEmpty();
    }
}
