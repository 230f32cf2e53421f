/*
 * Robolectric tests that open GoodsDetailActivity through the module's goods-detail route against
 * the goods server. Each product id selects an item state in the server's data: 1001 a normal
 * item, 1002 an item with empty tag and share-assist lists, 1004 a deleted item, 2001 a silenced
 * shop, 1007 a risk item and 9999 an unknown item. Assertions read the shown texts through
 * GoodsPage.visibleTexts or pageTexts, as well as view visibility, toolbar colour, the route
 * record and the tracking properties in WDUT.PAGE_PROPERTIES. Pages here are opened with
 * openGoodsDetail, so closePages does not end them, and the server is not restarted between tests.
 */
package com.jalnelix.android.wdb.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.goods.activity.CommodityCommentListActivity;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.goods.adapter.GoodsRecommendAdapter;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The goods page opened through its route: what it shows for each item state, the title bar and navigator, back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class GoodsDetailPageTest {

    @Test
    public void normalItemShowsEveryBlockDownToGuessYouLikeAndTheBottomBar() {
        GoodsDetailActivity activity = GoodsPage.openGoodsDetail(GoodsPage.NORMAL_ITEM);
        // pageTexts scrolls the whole list and adds each distinct text once, so blocks far below
        // the first screen are counted as well.
        List<String> texts = GoodsPage.pageTexts(activity, list(activity));
        // carousel indicator, goods block, comment card, shop card, description, guess-you-like, bottom bar
        for (String text : new String[] {"/5", "明前龙井 头采绿茶 250g 礼盒装", "¥168.00", "茶香浓郁，包装精美，送人很有面子。",
                "山野茶舍", "认真做好每一泡茶", "今年头采明前龙井，芽叶细嫩，清香持久。", "芒果 10斤 现摘现发", "客服", "收藏", "加入购物车", "立即购买"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        // The comment heading is matched by its prefix because the count that follows it is not
        // fixed here.
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("商品评价(")));
        // Opening the page records the item id and the shop id among the tracking page properties.
        assertEquals("1001", WDUT.PAGE_PROPERTIES.get("itemId"));
        assertEquals("501", WDUT.PAGE_PROPERTIES.get("shopId"));
    }

    @Test
    public void emptyTagAndShareAssistListsShowTheItemAsWithoutThem() {
        GoodsDetailActivity activity = GoodsPage.openGoodsDetail("1002");
        List<String> texts = GoodsPage.pageTexts(activity, list(activity));
        assertTrue(texts.toString(), texts.contains("碧螺春 特级 100g"));
    }

    @Test
    public void titleBarFadesInAndNavigatorTabsScrollToTheirSections() {
        GoodsDetailActivity activity = GoodsPage.openGoodsDetail(GoodsPage.NORMAL_ITEM);
        View navigator = activity.findViewById(R.id.tab_nav);
        View toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(View.GONE, navigator.getVisibility());
        // Before any scroll the navigator is hidden and the toolbar background is fully
        // transparent, colour 0.
        assertEquals(0, ((ColorDrawable) toolbar.getBackground()).getColor());

        // A scroll of one full list height takes the top block out of view, which shows the
        // navigator and makes the toolbar opaque white.
        list(activity).scrollBy(0, activity.findViewById(R.id.recycler_view).getHeight());
        GoodsPage.settle();
        assertEquals(View.VISIBLE, navigator.getVisibility());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) toolbar.getBackground()).getColor());

        // The tabs are visited out of their order and 宝贝 comes last, so its click must scroll back
        // up to the goods block at the top.
        int[] tabs = {R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_1};
        String[] labels = {"评价", "店铺", "详情", "推荐", "宝贝"};
        String[] shown = {"茶香浓郁，包装精美，送人很有面子。", "进店逛逛", "商品详情", "芒果 10斤 现摘现发", "明前龙井 头采绿茶 250g 礼盒装"};
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = activity.findViewById(tabs[i]);
            assertEquals(labels[i], tab.getText().toString());
            tab.performClick();
            GoodsPage.settle();
            assertTrue(labels[i] + " shows " + shown[i], onScreen(activity, shown[i]));
            // A selected tab takes the colour 0xFF333333.
            assertEquals(0xFF333333, tab.getCurrentTextColor());
        }
    }

    @Test
    public void slideUpPromotionTipShowsWithTheDiscountAreaAndStaysClosed() {
        GoodsDetailActivity activity = GoodsPage.openGoodsDetail(GoodsPage.NORMAL_ITEM);
        View bar = activity.findViewById(R.id.promotion_tip_bar);
        RecyclerView list = list(activity);
        // A scroll of only 10 pixels is enough to bring up the promotion tip bar while the
        // discount area is in view.
        list.scrollBy(0, 10);
        GoodsPage.settle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(onScreen(activity, "下单立减20元，券后低至148元"));
        // Four list heights down, the discount area is gone and the bar hides. Scrolling back up
        // brings it back.
        list.scrollBy(0, 4 * list.getHeight());
        GoodsPage.settle();
        assertEquals(View.GONE, bar.getVisibility());
        list.scrollBy(0, -4 * list.getHeight());
        GoodsPage.settle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // After the bar is closed, the same small scroll leaves it hidden, so closing lasts for
        // the rest of the page.
        bar.findViewById(R.id.close_img).performClick();
        list.scrollBy(0, 10);
        GoodsPage.settle();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void backClosesThePage() {
        GoodsDetailActivity activity = GoodsPage.openGoodsDetail(GoodsPage.NORMAL_ITEM);
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletedItemShowsItsTitleAndOtherItemsWithAWayToTheShop() {
        GoodsDetailActivity activity = GoodsPage.openGoodsDetail("1004");
        assertEquals("商品已删除", ((TextView) activity.findViewById(R.id.tv_goods_title)).getText().toString());
        assertEquals(View.GONE, list(activity).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_view).getVisibility());
        List<String> texts = GoodsPage.visibleTexts(activity);
        // At least two texts follow the deleted-item title, which are the other items' cards.
        assertTrue(texts.toString(), texts.indexOf("商品已删除") >= 0 && texts.size() > texts.indexOf("商品已删除") + 2);
        assertFalse(texts.contains("已删除的试饮装"));
        GoodsPage.findText(activity.getWindow().getDecorView(), "进店逛逛").performClick();
        // The shop link's route URI starts with the shop_detail route for shop 501.
        assertTrue(RouteUtils.REQUESTS.get(RouteUtils.REQUESTS.size() - 1).getData().toString().startsWith("wdbgoods://shop_detail?shop_id=501"));
    }

    @Test
    public void deletedItemReloadedWhileItsNextPageLoadsShowsTheFirstPageOnce() {
        GoodsDetailActivity activity = GoodsPage.openGoodsDetail("1004");
        GoodsRecommendAdapter adapter = (GoodsRecommendAdapter)
                ((WdRecyclerView) activity.findViewById(R.id.rv_delete_goods)).getContentView().getAdapter();
        // The rows are copied, so the comparison is against the first page as it was before the
        // loads below.
        List<RecommendItemModel> firstPage = new ArrayList<>(adapter.getData());

        // Both loads start before the looper runs, so their answers arrive while the other load is
        // still open.
        adapter.loadDeletedItems("1004", "501", false);
        adapter.loadDeletedItems("1004", "501", true);
        GoodsPage.settle();
        // After both loads answer, the list must equal the first page, with no row added, lost or
        // doubled.
        assertEquals(itemIds(firstPage), itemIds(adapter.getData()));
    }

    private static List<String> itemIds(List<RecommendItemModel> rows) {
        List<String> ids = new ArrayList<>();
        for (RecommendItemModel row : rows) {
            // Each row is named by its card type and item id, so two cards of different types with
            // the same id still count as different rows.
            ids.add(row.cardType + ":" + row.itemId);
        }
        return ids;
    }

    @Test
    public void silencedShopShowsTheSilencedListWithoutNavigator() {
        GoodsDetailActivity activity = GoodsPage.openGoodsDetail("2001");
        // A silenced shop shows the rv_delete_goods list in place of the main list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_delete_goods).getVisibility());
        assertEquals(View.GONE, list(activity).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tab_nav).getVisibility());
        assertTrue(onScreen(activity, "店铺已违规"));
        List<String> texts = GoodsPage.visibleTexts(activity);
        // other items' cards follow the list title; the item itself is not among them
        assertTrue(texts.toString(), texts.indexOf("为你推荐") >= 0 && texts.size() > texts.indexOf("为你推荐") + 2);
        assertFalse(texts.contains("老式搪瓷杯"));
    }

    @Test
    public void riskItemShowsTheServersRiskMessageWithoutRetry() {
        GoodsDetailActivity activity = GoodsPage.openGoodsDetail("1007");
        assertEquals("该商品存在风险，暂不支持查看", message(activity).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.reload_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tab_nav).getVisibility());
        // the message stays below the title bar: a tap on the back arrow goes back
        View back = activity.findViewById(R.id.img_back);
        int[] xy = new int[2];
        back.getLocationInWindow(xy);
        // The tap goes through the window's touch dispatch, not performClick, so a message view
        // lying over the back arrow would take the touch instead.
        tap(activity, xy[0] + back.getWidth() / 2, xy[1] + back.getHeight() / 2);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownItemShowsTheErrorWhoseRetryReloadsBehindTheSkeleton() {
        GoodsDetailActivity activity = GoodsPage.openGoodsDetail("9999");
        TextView first = message(activity);
        assertEquals("商品不存在", first.getText().toString());
        TextView retry = activity.findViewById(R.id.reload_btn);
        assertEquals("重新加载", retry.getText().toString());
        retry.performClick();
        // While the reload runs the skeleton covers the page and every touch is taken.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recycler_skeleton_view).getVisibility());
        // Before settle the reload has had no answer yet. The true result shows that the skeleton
        // consumed the touch.
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0)));
        GoodsPage.settle();
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_skeleton_view).getVisibility());
        // A different message view after the reload shows that the error screen was rebuilt, not
        // just left in place.
        assertNotSame(first, message(activity));
        assertEquals("商品不存在", message(activity).getText().toString());
    }

    @Test
    public void unreachableServerShowsTheNetworkErrorAndRetryLoadsThePage() {
        // The server is started before the gateway property is changed, so the saved value points
        // at it.
        GoodsPage.startServer();
        String gateway = System.getProperty("thor.gateway");
        // Port 1 on loopback is used so that every request from the page fails to connect.
        System.setProperty("thor.gateway", "http://127.0.0.1:1");
        GoodsDetailActivity activity;
        try {
            activity = GoodsPage.openGoodsDetail(GoodsPage.NORMAL_ITEM);
            assertEquals("网络不太顺畅哦", message(activity).getText().toString());
        } finally {
            // The gateway is restored even when the assertion fails, so later tests reach the
            // server.
            System.setProperty("thor.gateway", gateway);
        }
        // The retry runs after the gateway is restored, so it loads the real item.
        activity.findViewById(R.id.reload_btn).performClick();
        GoodsPage.settle();
        assertEquals(View.GONE, activity.findViewById(R.id.loading_info_view).getVisibility());
        assertTrue(GoodsPage.visibleTexts(activity).toString(), onScreen(activity, "明前龙井 头采绿茶 250g 礼盒装"));
        // the shade the retry shows lies behind the title bar only
        View shade = activity.findViewById(R.id.black_bg);
        assertEquals(View.VISIBLE, shade.getVisibility());
        // The shade's bottom edge meets the toolbar's bottom edge, so it covers the title bar area
        // and nothing below it.
        assertEquals(activity.findViewById(R.id.toolbar).getBottom(), shade.getBottom());
    }

    @Test
    public void noProductIdFinishesThePage() {
        GoodsPage.startServer();
        // A null product id puts no usable id into the route, and the page finishes at once.
        ActivityController<GoodsDetailActivity> controller = GoodsPage.startGoodsDetail(null);
        assertTrue(controller.get().isFinishing());
        // The controller is taken down by hand here, because closePages does not track this page.
        controller.pause().stop().destroy();
    }

    private static void tap(Activity activity, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down event and then an up event 50 ms later form a click, and settle runs whatever the
        // click posts.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        GoodsPage.settle();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    private static TextView message(Activity activity) {
        return activity.findViewById(R.id.tv_message);
    }

    private static boolean onScreen(Activity activity, String text) {
        return GoodsPage.visibleTexts(activity).contains(text);
    }


    @Test
    public void silencedShopPageStaysOpenThroughItsExposurePass() {
        GoodsDetailActivity activity = GoodsPage.openGoodsDetail("2001");
        // the exposure report runs half a second after the goods list's layout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_delete_goods).getVisibility());
        assertTrue(onScreen(activity, "为你推荐"));
    }
}
