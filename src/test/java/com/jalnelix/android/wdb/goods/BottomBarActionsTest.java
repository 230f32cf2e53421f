/*
 * Robolectric tests of the goods detail page's bottom bar and title bar. Each test opens a page
 * for an item id through GoodsPage, taps views with tap, and checks what the page sent out: joined
 * WdTransaction requests, the last route intent, the latest toast, WDBShareManager.shared,
 * PushTipDialogActivity.REQUESTS and the LoginHelper sign-in count. Those recorders are static, so
 * @Before empties them and signs out, and @After closes the pages. Taps that need a login while
 * signed out sign in first and then replay the action, which many assertions check.
 */
package com.jalnelix.android.wdb.goods;

import static com.jalnelix.android.wdb.goods.GoodsPage.lastRoute;
import static com.jalnelix.android.wdb.goods.GoodsPage.open;
import static com.jalnelix.android.wdb.goods.GoodsPage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.qualator.buyer.push.PushTipDialogActivity;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.common.group.collect.bean.CommodityCollectEvent;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.goods.activity.CommodityCommentListActivity;
import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.share.WDBShareManager;
import com.jalnelix.android.wdb.share.bean.ShareDO;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.login.WdLogin;
import com.jalnelix.transaction.WdTransaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The goods page's bottom bar and title bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class BottomBarActionsTest {
    /**
     * Item ids handed to open, each named for the bar state its tests expect from the page data;
     * ids used in a single test appear inline.
     */
    private static final String PRE_SALE = "1601";
    private static final String SIMILAR = "1602";
    private static final String MEMBER = "1603";
    private static final String NO_STOCK = "1604";
    private static final String SPEED_ORDER = "1605";
    private static final String SOLD_OUT = "1607";
    private static final String OFF_SHELF = "1003";

    @Before
    public void signedOut() {
        WdLogin.getInstance().signOut();
        WdTransaction.requests.clear();
        RouteUtils.REQUESTS.clear();
        WDBShareManager.shared.clear();
        PushTipDialogActivity.REQUESTS.clear();
    }

    /** Closes the pages, so they stop hearing the bus (a page left open would get the next test's messages). */
    @After
    public void closePages() {
        GoodsPage.closePages();
    }

    // ---- helpers

    private static void signIn() {
        // Signs in before a page opens, passing no follow-up action, so later taps that need a
        // login act at once instead of through sign-in and replay.
        LoginHelper.checkLogin(RuntimeEnvironment.getApplication(), null);
        GoodsPage.settle();
    }

    /** Clicks a view as a user would, a little after the last click (the bar ignores fast repeats). */
    private static void tap(View view) {
        // Advancing the main looper 600 ms before each click keeps two taps in a row 600 ms apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Fails at the tap itself when the view would ignore a click, instead of at a later, less
        // telling assertion.
        assertTrue("clickable " + view, view.isClickable() || view.hasOnClickListeners());
        view.performClick();
        GoodsPage.settle();
    }

    /**
     * Each recorded request is a string array joined with commas, e.g. {sku, 1001, 2, 1} becomes
     * "sku,1001,2,1", the form the tests compare against.
     */
    private static List<String> transactions() {
        List<String> out = new ArrayList<>();
        for (String[] r : WdTransaction.requests) {
            out.add(String.join(",", r));
        }
        return out;
    }

    /**
     * Sets the enabled flag on the shadow NotificationManager; the pre-sale test turns it off to
     * get the push tip and on again to let the subscribe go out.
     */
    private static void notifications(boolean enabled) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(enabled);
    }

    // ---- buy, add to cart, cart

    @Test
    public void buyNowAndAddToCartAskTheSkuSheetWithTheirMode() {
        // Both buttons hand over to the SKU sheet, and the third field of each entry tells them
        // apart: 2 from buy, 1 from add to cart.
        GoodsDetailActivity page = open(GoodsPage.NORMAL_ITEM);
        // The count is taken after open, so only the two taps are measured.
        int signIns = LoginHelper.SIGN_IN_REQUESTS.get();
        tap(page.findViewById(R.id.wdb_buy_btn));
        tap(page.findViewById(R.id.wdb_add_shopping_cart_btn));
        // items with SKUs go to the sheet without a sign-in
        assertEquals(signIns, LoginHelper.SIGN_IN_REQUESTS.get());
        assertFalse(WdLogin.getInstance().isLogin());
        assertEquals(List.of("sku,1001,2,1", "sku,1001,1,1"), transactions());
        // the sheet's chosen SKU comes back on sku_select and the SKU row shows it
        List<String> texts = GoodsPage.pageTexts(page, page.findViewById(R.id.recycler_view));
        assertTrue(texts.toString(), texts.contains("250g 礼盒;1件"));
        assertFalse(texts.toString(), texts.contains("请选择分类"));
    }

    @Test
    public void outOfStockItemStopsWithAToastAfterSignIn() {
        GoodsDetailActivity page = open(NO_STOCK);
        int signIns = LoginHelper.SIGN_IN_REQUESTS.get();
        tap(page.findViewById(R.id.wdb_buy_btn));
        // a plain item asks for sign-in first; the buy is replayed after it
        assertEquals(signIns + 1, LoginHelper.SIGN_IN_REQUESTS.get());
        assertTrue(WdLogin.getInstance().isLogin());
        assertEquals("库存不足，请选择其他商品", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion passes only if add to cart shows the same message itself.
        ShadowToast.reset();
        tap(page.findViewById(R.id.wdb_add_shopping_cart_btn));
        assertEquals("库存不足，请选择其他商品", ShadowToast.getTextOfLatestToast());
        // The stock toast ends both taps before anything is recorded.
        assertTrue(transactions().toString(), transactions().isEmpty());
    }

    @Test
    public void cartIconOpensTheCartAfterSignIn() {
        GoodsDetailActivity page = open(GoodsPage.NORMAL_ITEM);
        // The first tap, made while signed out, signs in and the replayed action opens the cart,
        // recorded as shoppingCart with empty item fields.
        tap(page.findViewById(R.id.img_cart));
        assertTrue(WdLogin.getInstance().isLogin());
        assertEquals(List.of("shoppingCart,,,0"), transactions());
        // Already signed in, the second tap adds exactly one more entry.
        tap(page.findViewById(R.id.img_cart));
        assertEquals(2, transactions().size());
    }

    @Test
    public void speedOrderFetchesTheItemsCouponsThenOpensTheOrder() {
        GoodsDetailActivity page = open(SPEED_ORDER);
        tap(page.findViewById(R.id.wdb_buy_btn));
        // signed out: sign-in, then the replay (code 15) batch-fetches the coupon on the server
        assertEquals("已为您领取优惠券，下单更优惠", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("speedOrder,1605,2,1"), transactions());
        // later taps go straight to the order; the coupon is not fetched again
        ShadowToast.reset();
        tap(page.findViewById(R.id.wdb_buy_btn));
        assertEquals(List.of("speedOrder,1605,2,1", "speedOrder,1605,2,1"), transactions());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToCartAndCouponsNeedingSignInAreCarriedOutAfterIt() {
        GoodsDetailActivity page = open(PRE_SALE);
        // On the pre-sale item, add to cart is the tap that needs the sign-in.
        tap(page.findViewById(R.id.wdb_add_shopping_cart_btn));
        assertTrue(WdLogin.getInstance().isLogin());
        assertEquals(List.of("sku,1601,1,1"), transactions());

        // Signed out again so the coupon tap on a fresh page also goes through sign-in.
        WdLogin.getInstance().signOut();
        page = open(GoodsPage.NORMAL_ITEM);
        tap(page.findViewById(R.id.coupon_rl));
        assertTrue(WdLogin.getInstance().isLogin());
        // The coupon dialog route carries the shop id and a one-element item id list.
        Intent coupons = lastRoute("goods_coupon_dialog");
        assertEquals("501", coupons.getStringExtra("shopId"));
        assertEquals(List.of("1001"), coupons.getStringArrayListExtra("itemIds"));
    }

    // ---- collect

    @Test
    public void collectTogglesThroughTheServerAndFollowsTheCollectMessage() {
        signIn();
        GoodsDetailActivity page = open(NO_STOCK);
        // The test reads the starting label rather than assuming it and expects the other one,
        // e.g. 收藏 before gives 已收藏 after.
        String before = text(page, R.id.wdb_collect_btn);
        String after = "收藏".equals(before) ? "已收藏" : "收藏";
        tap(page.findViewById(R.id.wdb_collect_ll));
        assertEquals(after, text(page, R.id.wdb_collect_btn));
        // the server keeps it: a new page of the item shows the same state
        assertEquals(after, text(open(NO_STOCK), R.id.wdb_collect_btn));
        // A second tap toggles back, checked again on this page and on a new one.
        tap(page.findViewById(R.id.wdb_collect_ll));
        assertEquals(before, text(page, R.id.wdb_collect_btn));
        assertEquals(before, text(open(NO_STOCK), R.id.wdb_collect_btn));
        // another page's collect change reaches the bar through goods_collect
        CommodityCollectEvent event = new CommodityCollectEvent();
        // The bar takes the state from the message's collected flag: true shows 已收藏 and false
        // shows 收藏, whatever it showed before.
        event.collected = true;
        WDMessager.getInstance().post("goods_collect", event);
        GoodsPage.settle();
        assertEquals("已收藏", text(page, R.id.wdb_collect_btn));
        event.collected = false;
        WDMessager.getInstance().post("goods_collect", event);
        GoodsPage.settle();
        assertEquals("收藏", text(page, R.id.wdb_collect_btn));
    }

    @Test
    public void collectWhileSignedOutIsCarriedOutAfterSignIn() {
        GoodsDetailActivity page = open(MEMBER);
        assertEquals("收藏", text(page, R.id.wdb_collect_btn));
        tap(page.findViewById(R.id.wdb_collect_ll));
        assertTrue(WdLogin.getInstance().isLogin());
        // the item reload races the replayed collect on this page; a new page shows what the server kept
        GoodsDetailActivity again = open(MEMBER);
        assertEquals("已收藏", text(again, R.id.wdb_collect_btn));
        // Now signed in, a tap on the new page un-collects at once, and a third page shows the
        // server dropped it.
        tap(again.findViewById(R.id.wdb_collect_ll));
        assertEquals("收藏", text(again, R.id.wdb_collect_btn));
        assertEquals("收藏", text(open(MEMBER), R.id.wdb_collect_btn));
    }

    // ---- consult

    @Test
    public void consultOpensTheImRouteWithTheItem() {
        GoodsDetailActivity page = open(GoodsPage.NORMAL_ITEM);
        tap(page.findViewById(R.id.wdb_im_btn));
        // The im_chat route carries shop id, item id, name and price as the page shows them, plus
        // message_source_type 2.
        Intent im = lastRoute("im_chat");
        assertEquals("501", im.getStringExtra("sid"));
        assertEquals("1001", im.getStringExtra("productID"));
        assertEquals("明前龙井 头采绿茶 250g 礼盒装", im.getStringExtra("productName"));
        assertEquals("¥168", im.getStringExtra("productPrice"));
        assertEquals("2", im.getStringExtra("message_source_type"));
    }

    // ---- subscribe

    @Test
    public void soldOutItemSubscribesToArrivalNotice() {
        signIn();
        GoodsDetailActivity page = open(SOLD_OUT);
        // The sold-out state uses wdb_cannot_buy_btn, which must be visible with the
        // arrival-notice label.
        TextView button = page.findViewById(R.id.wdb_cannot_buy_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("到货提醒", button.getText().toString());
        // opened from no shop page, the sold-out item also offers similar items
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_item_offline).getVisibility());
        // getContentView is the RecyclerView inside the WdRecyclerView; a non-empty adapter means
        // similar items were loaded.
        assertTrue(((WdRecyclerView) page.findViewById(R.id.off_goods_content_rcy)).getContentView().getAdapter().getItemCount() > 0);
        tap(button);
        assertEquals("订阅成功，到货后将通知您", ShadowToast.getTextOfLatestToast());
        assertEquals("已订阅", button.getText().toString());
        assertFalse(button.isClickable());
        // the server keeps the subscription
        TextView again = open(SOLD_OUT).findViewById(R.id.wdb_cannot_buy_btn);
        assertFalse(again.isClickable());
    }

    @Test
    public void arrivalNoticeFromTheCommentPageReachesTheOpenGoodsPage() {
        signIn();
        ActivityController<GoodsDetailActivity> first = GoodsPage.startGoodsDetail("1608");
        GoodsDetailActivity detail = GoodsPage.keep(first);
        // the user goes on to the item's comment page, which shares the item through ItemDetailHolder
        first.pause();
        // The comment route takes item and shop ids as a map; routeIntent hands back the intent
        // that the lambda's WDBRoute.commodityComment call builds.
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("itemId", "1608");
        params.put("shopId", "501");
        Intent intent = GoodsPage.routeIntent(() -> WDBRoute.commodityComment(RuntimeEnvironment.getApplication(), params));
        // setup drives the comment activity through create, start and resume, so its bottom bar is
        // live before the tap.
        ActivityController<CommodityCommentListActivity> comments = Robolectric.buildActivity(CommodityCommentListActivity.class, intent).setup();
        GoodsPage.keep(comments);
        GoodsPage.settle();
        TextView button = comments.get().findViewById(R.id.bottom_view).findViewById(R.id.wdb_cannot_buy_btn);
        assertEquals("到货提醒", button.getText().toString());
        tap(button);
        assertEquals("订阅成功，到货后将通知您", ShadowToast.getTextOfLatestToast());
        // the comment page's bar posts wdb_goods_subscribe_change; the goods page below shows it subscribed
        TextView below = detail.findViewById(R.id.wdb_cannot_buy_btn);
        // The paused page changed without being resumed.
        assertEquals("已订阅", below.getText().toString());
        assertFalse(below.isClickable());
    }

    @Test
    public void preSaleBuyButtonCountsDownAndSubscribesAfterThePushTip() {
        signIn();
        // Notifications start off so the first tap must stop at the push tip.
        notifications(false);
        ActivityController<GoodsDetailActivity> controller = GoodsPage.startGoodsDetail(PRE_SALE);
        GoodsDetailActivity page = GoodsPage.keep(controller);
        TextView buy = page.findViewById(R.id.wdb_buy_btn);
        String shown = buy.getText().toString();
        assertTrue(shown, shown.startsWith("开售提醒\n"));
        // (?s) lets the dot span the line break, so this asks for a digit on the countdown line
        // under the label.
        assertTrue(shown, shown.matches("(?s)开售提醒\n.*\\d.*"));
        tap(buy);
        // notifications off: the push tip is asked first and nothing is sent yet
        assertEquals(1, PushTipDialogActivity.REQUESTS.size());
        assertTrue(PushTipDialogActivity.REQUESTS.get(0), PushTipDialogActivity.REQUESTS.get(0).contains("windowType=0"));
        // the user turns notifications on and comes back: the subscribe goes out
        notifications(true);
        // Pausing and resuming plays the user leaving and coming back; the resume is what lets the
        // pending subscribe go out.
        controller.pause().resume();
        GoodsPage.settle();
        assertEquals("订阅成功，开售前将提醒您", ShadowToast.getTextOfLatestToast());
        // A 20 ms idle gives the label time to change before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(buy.getText().toString(), buy.getText().toString().startsWith("已设置提醒\n"));
        assertFalse(buy.isClickable());
        // Still one push tip: with notifications on there is no second prompt.
        assertEquals(1, PushTipDialogActivity.REQUESTS.size());
        // the server keeps the subscription
        assertFalse(open(PRE_SALE).findViewById(R.id.wdb_buy_btn).isClickable());
    }

    @Test
    public void preSaleInsideItsNoticeWindowShowsComingSoonUntappable() {
        signIn();
        // This item is a pre-sale item inside its notice window; its buy button reads 即将开售 and
        // takes no taps.
        GoodsDetailActivity page = open("1606");
        TextView buy = page.findViewById(R.id.wdb_buy_btn);
        assertTrue(buy.getText().toString(), buy.getText().toString().startsWith("即将开售\n"));
        assertFalse(buy.isClickable());
    }

    // ---- similar, off-shelf, membership

    @Test
    public void similarGoodsSheetListsPrimeItemsThatOpenTheirPages() {
        GoodsDetailActivity page = open(SIMILAR);
        TextView button = page.findViewById(R.id.wdb_cannot_buy_btn);
        assertEquals("看看相似商品", button.getText().toString());
        // The similar-items state removes the buy button entirely (GONE, not just hidden).
        assertEquals(View.GONE, page.findViewById(R.id.wdb_buy_btn).getVisibility());
        tap(button);
        RecyclerView grid = page.findViewById(R.id.similar_goods_view).findViewById(R.id.content_rcy);
        assertTrue(grid.getAdapter().getItemCount() > 0);
        List<String> texts = GoodsPage.pageTexts(page, page.findViewById(R.id.recycler_view));
        assertTrue(texts.toString(), texts.contains("明前龙井 头采绿茶 250g 礼盒装"));
        // Tapping the first grid cell routes to goods_detail for an item other than the one on
        // screen.
        tap(grid.getChildAt(0));
        Intent detail = lastRoute("goods_detail");
        assertNotNull(detail.getStringExtra("product_id"));
        assertFalse(SIMILAR.equals(detail.getStringExtra("product_id")));
    }

    @Test
    public void offShelfItemShowsSimilarItemsThatOpenTheirPages() {
        GoodsDetailActivity page = open(OFF_SHELF);
        View floating = page.findViewById(R.id.view_item_offline);
        assertEquals(View.VISIBLE, floating.getVisibility());
        // the server's list title replaces the view's own
        assertEquals("相似好货", text(page, R.id.title_content_tv));
        RecyclerView list = ((WdRecyclerView) floating.findViewById(R.id.off_goods_content_rcy)).getContentView();
        assertTrue(list.getAdapter().getItemCount() > 0);
        // The first row opens another item's page, not the off-shelf one.
        tap(list.getChildAt(0));
        Intent detail = lastRoute("goods_detail");
        assertFalse(OFF_SHELF.equals(detail.getStringExtra("product_id")));
    }

    @Test
    public void membershipItemOpensItsJoinPage() {
        GoodsDetailActivity page = open(MEMBER);
        TextView button = page.findViewById(R.id.wdb_cannot_buy_btn);
        assertEquals("加入会员购买", button.getText().toString());
        tap(button);
        Intent h5 = lastRoute("h5");
        // Only the end of the URL is checked: the join path with shopId=501.
        assertTrue(h5.getStringExtra("url"), h5.getStringExtra("url").endsWith("/member/join?shopId=501"));
    }

    // ---- title bar

    @Test
    public void shareButtonMenuAndScreenshotHandTheShareDoOfTheItem() {
        GoodsDetailActivity page = open(GoodsPage.NORMAL_ITEM);
        tap(page.findViewById(R.id.share_btn));
        // One share tap hands exactly one ShareDO to WDBShareManager.
        assertEquals(1, WDBShareManager.shared.size());
        ShareDO share = (ShareDO) WDBShareManager.shared.get(0);
        assertEquals("明前龙井 头采绿茶 250g 礼盒装", share.userInfo.wdFriendTitle);
        assertEquals("¥168", share.userInfo.wdFriendSubTitle);
        // invokeType 0 marks the share from the button; the screenshot path below records 1.
        assertEquals(0, share.invokeType);
        // The panels are serialised with fastjson so their content can be matched as text: the
        // /item path, the pages/goods/detail path with itemId and the redText price, across
        // exactly three panels.
        String panels = com.alibaba.fastjson.JSON.toJSONString(share.panelList);
        assertTrue(panels, panels.contains("/item/1001"));
        assertTrue(panels, panels.contains("pages/goods/detail?itemId=1001"));
        assertTrue(panels, panels.contains("\"redText\":\"¥168\""));
        assertEquals(3, share.panelList.size());

        // A screenshot message on the bus makes the page share again without any tap.
        WDMessager.getInstance().post("event_screenshot_happened");
        GoodsPage.settle();
        assertEquals(2, WDBShareManager.shared.size());
        assertEquals(1, ((ShareDO) WDBShareManager.shared.get(1)).invokeType);
    }

    @Test
    public void searchBoxShowsTheShadowWordAndOpensSearchWithIt() {
        GoodsDetailActivity page = open(GoodsPage.NORMAL_ITEM);
        TextView box = page.findViewById(R.id.search_keyword_edit);
        assertEquals(View.VISIBLE, page.findViewById(R.id.search_keyword_parent).getVisibility());
        // The hint shows the bare shadow word, while the search route gets it prefixed with 搜索 and
        // a space.
        assertEquals("龙井", box.getHint().toString());
        tap(box);
        Intent search = lastRoute("search");
        assertEquals("搜索 龙井", search.getStringExtra("shadowWord"));
        assertEquals("goodsDetail", search.getStringExtra("from"));
        // an item without a shadow word keeps the search box hidden
        assertEquals(View.GONE, open(NO_STOCK).findViewById(R.id.search_keyword_parent).getVisibility());
    }

    @Test
    public void moreMenuShowsItsEntriesOpensTheHostPagesAndReportOpensTheConfiguredUrl() {
        GoodsDetailActivity page = open(GoodsPage.NORMAL_ITEM);
        tap(page.findViewById(R.id.btn_menu));
        assertEquals(List.of("消息", "首页", "反馈", "举报", "分享"), menuEntries());
        // the standard entries open the host's pages
        for (String[] entry : new String[][] {{"消息", "message"}, {"首页", "home"}, {"反馈", "feedback"}}) {
            choose(entry[0]);
            assertEquals(entry[1], GoodsPage.lastRoute().getHost());
            tap(page.findViewById(R.id.btn_menu));
        }
        // report needs a signed-in buyer; its code is not replayed after the sign-in
        choose("举报");
        assertTrue(WdLogin.getInstance().isLogin());
        tap(page.findViewById(R.id.btn_menu));
        choose("举报");
        assertEquals("http://localhost/report?itemId=1001&shopId=501", lastRoute("h5").getStringExtra("url"));
        tap(page.findViewById(R.id.btn_menu));
        choose("分享");
        // Sharing from the menu records one ShareDO, as the title-bar button does.
        assertEquals(1, WDBShareManager.shared.size());
        // with the report switch off the menu has no report entry
        System.setProperty("wdb.report.item.active", "false");
        try {
            tap(page.findViewById(R.id.btn_menu));
            assertEquals(List.of("消息", "首页", "反馈", "分享"), menuEntries());
        } finally {
            System.clearProperty("wdb.report.item.active");
        }
    }

    /**
     * Lists the latest popup's titles in menu order, so tests can compare whole menus.
     */
    private static List<String> menuEntries() {
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            entries.add(menu.getItem(i).getTitle().toString());
        }
        return entries;
    }

    /**
     * Clicks an entry by calling the popup's own click listener through its shadow; an unknown
     * title fails with an AssertionError instead of passing silently.
     */
    private static void choose(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.equals(item.getTitle().toString())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                GoodsPage.settle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    @Test
    public void buyableItemsOfTheDataShowTheirBuyButton() {
        for (String id : new String[] {"1201", SPEED_ORDER}) {
            GoodsDetailActivity page = open(id);
            // isShown also needs every ancestor visible, so a button inside a hidden bar fails
            // here.
            assertTrue(id, page.findViewById(R.id.wdb_buy_btn).isShown());
            assertEquals(id, "立即购买", text(page, R.id.wdb_buy_btn));
            assertFalse(id, page.findViewById(R.id.wdb_cannot_buy_btn).isShown());
        }
    }

    @Test
    public void arrivalNoticeFromTheCommentPageLeavesANormalItemsPageAsItWas() {
        signIn();
        // Two goods pages stay open underneath, one for a normal item and one for the sold-out
        // item 1002, which the comment page is opened for.
        ActivityController<GoodsDetailActivity> normalPage = GoodsPage.startGoodsDetail(GoodsPage.NORMAL_ITEM);
        ActivityController<GoodsDetailActivity> soldOutPage = GoodsPage.startGoodsDetail("1002");
        GoodsDetailActivity normal = GoodsPage.keep(normalPage.pause());
        GoodsDetailActivity soldOut = GoodsPage.keep(soldOutPage.pause());
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("itemId", "1002");
        params.put("shopId", "501");
        Intent intent = GoodsPage.routeIntent(() -> WDBRoute.commodityComment(RuntimeEnvironment.getApplication(), params));
        CommodityCommentListActivity comments = GoodsPage.keep(Robolectric.buildActivity(CommodityCommentListActivity.class, intent).setup());
        GoodsPage.settle();
        tap(comments.findViewById(R.id.bottom_view).findViewById(R.id.wdb_cannot_buy_btn));
        // The subscribe change reaches only the page of the same item; the normal page keeps its
        // buy label.
        assertEquals("已订阅", text(soldOut, R.id.wdb_cannot_buy_btn));
        assertEquals("立即购买", text(normal, R.id.wdb_buy_btn));
    }
}
