/*
 * Exercises the shop card on the goods detail page and the routes its views start, using real
 * activities under Robolectric and the local server behind GoodsPage. Its static helpers are
 * shared with ShopOverlaysTest: shopCard scrolls the list until the card is on screen, clickRoute
 * clicks a view and returns the single route that RouteUtils.REQUESTS recorded, and signIn and
 * shown support the follow and visibility checks. The item opened by each test (NORMAL_ITEM,
 * "3001", "3002" or "4001") decides which shop data, follower counts, packages, WeChat and map
 * sections the card shows. The follow tests open the item a second time to prove the server, not
 * just the view, holds the follow state.
 */
package com.jalnelix.android.wdb.goods.shop;

import static com.jalnelix.android.wdb.goods.GoodsPage.lastRoute;
import static com.jalnelix.android.wdb.goods.GoodsPage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.goods.GoodsPage;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.goods.activity.ShopLocationActivity;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.login.WdLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Shop card of the goods page (ShopInfoAdapter): enter the shop, follow, customer sayings, recommendations, packages, WeChat, map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ShopCardTest {

    /** Scrolls the goods page's list until the shop card is laid out and returns it. */
    static View shopCard(Activity activity) {
        // tv_go_shop is used as the marker that the shop card has been laid out.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The search allows at most 30 scroll steps of a third of the list height each, about ten
        // screens, before failing.
        for (int i = 0; i < 30; i++) {
            View goShop = list.findViewById(R.id.tv_go_shop);
            // getGlobalVisibleRect is true only if part of the view is actually on screen, so a
            // recycled view that is off screen does not count.
            if (goShop != null && goShop.getGlobalVisibleRect(new android.graphics.Rect())) {
                View card = goShop;
                // Climbs from the marker to the list's direct child, which is the card's item
                // view. This always ends, because the marker was found inside the list.
                while (card.getParent() != list) {
                    card = (View) card.getParent();
                }
                return card;
            }
            // Scrolling by a third of the height lets each step reveal new rows while keeping some
            // overlap with the previous screen.
            list.scrollBy(0, list.getHeight() / 3);
            // Settling lets the scroll's layout pass finish before the next search.
            GoodsPage.settle();
        }
        throw new AssertionError("no shop card on the page");
    }

    /** Clicks the view and returns the route it started. */
    static Uri clickRoute(View view) {
        // The request count is recorded before the click so exactly one new route can be required.
        int before = RouteUtils.REQUESTS.size();
        // performClick returns true only when a click listener is attached, so a view that is not
        // wired fails here.
        assertTrue(view.performClick());
        GoodsPage.settle();
        // A click that starts no route, or starts two, fails here.
        assertEquals("one route per click", before + 1, RouteUtils.REQUESTS.size());
        return lastRoute();
    }

    /** Signs the buyer in through the sign-in stand-in's own path. */
    static void signIn(Activity activity) {
        // Calls LoginHelper.checkLogin with no callback, then settles so the page has handled the
        // sign-in before the test goes on.
        com.jalnelix.android.wdb.business.common.helper.LoginHelper.checkLogin(activity, null);
        GoodsPage.settle();
    }

    static boolean shown(View root, int id) {
        // findViewById must find the id under root, or this throws. GONE and INVISIBLE both count
        // as not shown.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void shopLinksOpenTheShopRoute() {
        GoodsDetailActivity page = GoodsPage.openGoodsDetail(GoodsPage.NORMAL_ITEM);
        View card = shopCard(page);
        assertEquals("山野茶舍", text(card, R.id.tv_name));
        assertEquals("35%", text(card, R.id.tv_reBuy_ratio));
        assertEquals("进店逛逛", text(card, R.id.tv_go_shop));
        // Four different views on the card must each route to shop_detail for shop 501.
        for (int id : new int[] {R.id.tv_go_shop, R.id.content_shop, R.id.ll_reBuy, R.id.more_tv}) {
            Uri route = clickRoute(card.findViewById(id));
            assertEquals("shop_detail", route.getHost());
            assertEquals("501", route.getQueryParameter("shop_id"));
        }
        // The bottom bar's enter-shop entry sits outside the card, so it is looked up on the page
        // itself.
        Uri bottom = clickRoute(page.findViewById(R.id.wdb_enter_shop_ll));
        assertEquals("shop_detail", bottom.getHost());
        assertEquals("501", bottom.getQueryParameter("shop_id"));
    }

    @Test
    public void followAndUnfollowGoThroughTheServer() {
        GoodsDetailActivity page = GoodsPage.openGoodsDetail(GoodsPage.NORMAL_ITEM);
        // The buyer signs in first; the signed-out path has its own test further down.
        signIn(page);
        View card = shopCard(page);
        assertEquals("关注", text(card, R.id.tv_collect_shop));
        assertEquals("1280人", text(card, R.id.tv_focus_num));

        // Following raises the follower count by one, from 1280 to 1281.
        card.findViewById(R.id.tv_collect_shop).performClick();
        GoodsPage.settle();
        assertEquals("已关注", text(card, R.id.tv_collect_shop));
        assertEquals("1281人", text(card, R.id.tv_focus_num));
        // The toast is matched with startsWith, so any extra text after "关注成功" is allowed.
        assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("关注成功"));

        // the server keeps it: a new page of the item shows the shop followed
        card = shopCard(GoodsPage.openGoodsDetail(GoodsPage.NORMAL_ITEM));
        assertEquals("已关注", text(card, R.id.tv_collect_shop));
        assertEquals("1281人", text(card, R.id.tv_focus_num));

        // Unfollowing reverses the change, from 1281 back to 1280, and the next new page confirms
        // the server stored it.
        card.findViewById(R.id.tv_collect_shop).performClick();
        GoodsPage.settle();
        assertEquals("关注", text(card, R.id.tv_collect_shop));
        assertEquals("1280人", text(card, R.id.tv_focus_num));
        card = shopCard(GoodsPage.openGoodsDetail(GoodsPage.NORMAL_ITEM));
        assertEquals("关注", text(card, R.id.tv_collect_shop));
        assertEquals("1280人", text(card, R.id.tv_focus_num));
    }

    @Test
    public void customerSayingOpensTheBackUserList() {
        View card = shopCard(GoodsPage.openGoodsDetail(GoodsPage.NORMAL_ITEM));
        assertTrue(shown(card, R.id.ll_back_tell));
        assertEquals("认真做好每一泡茶", text(card, R.id.tv_tell_content));
        assertEquals("茶舍主人", text(card, R.id.tv_teller_name));
        assertEquals("十年茶农", text(card, R.id.tv_reBuy_num));
        assertEquals("3621", text(card, R.id.tv_tell_num));
        // The customer-saying row routes to user_list with shopId and topSayingId. Note the key is
        // shopId here, while shop_detail uses shop_id.
        Uri route = clickRoute(card.findViewById(R.id.ll_back_tell));
        assertEquals("user_list", route.getHost());
        assertEquals("501", route.getQueryParameter("shopId"));
        assertEquals("say501", route.getQueryParameter("topSayingId"));
    }

    @Test
    public void shopRecommendationOpensItsGoodsPage() {
        View card = shopCard(GoodsPage.openGoodsDetail(GoodsPage.NORMAL_ITEM));
        assertEquals("本店推荐", text(card, R.id.recommend_title_tv));
        View first = card.findViewById(R.id.item_view1);
        assertNotNull("first recommendation", first);
        String name = text(first, R.id.tv_name);
        assertTrue(name.length() > 0);
        // The whole recommendation item is clicked, not just its name.
        Uri route = clickRoute(first);
        assertEquals("goods_detail", route.getHost());
        // The last recorded intent is the one clickRoute just added.
        Intent opened = RouteUtils.REQUESTS.get(RouteUtils.REQUESTS.size() - 1);
        assertEquals(GoodsDetailActivity.class.getName(), opened.getComponent().getClassName());
        String product = opened.getStringExtra("product_id");
        // The product opened must be a real id different from the page's own item.
        assertTrue(product != null && !product.isEmpty() && !GoodsPage.NORMAL_ITEM.equals(product));
    }

    @Test
    public void packagesWeChatAndMapOfAShopThatHasThem() {
        View card = shopCard(GoodsPage.openGoodsDetail("4001"));
        assertEquals("1.2万人", text(card, R.id.tv_focus_num));
        // Item 4001's shop has a rebuy ratio of 0, so its rebuy row is hidden.
        assertTrue("rebuy ratio 0 hidden", !shown(card, R.id.ll_reBuy));

        assertTrue(shown(card, R.id.shop_package_view));
        assertEquals("该商品共有2个优惠套餐", text(card, R.id.package_num_tv));
        RecyclerView packages = card.findViewById(R.id.package_content_rv);
        // findViewByPosition returns null for a row that has not been laid out, so this relies on
        // the second package being on screen.
        View second = packages.getLayoutManager().findViewByPosition(1);
        assertEquals("套餐2:105.00", text(second, R.id.package_desc_tv));
        assertEquals("玫瑰+贺卡", text(second, R.id.title_tv));
        Uri combo = clickRoute(second);
        assertEquals("h5", combo.getHost());
        // Only the end of the h5 url is compared, because the host in front depends on the server.
        assertTrue(combo.getQueryParameter("url").endsWith("/combo/c2"));
        Uri all = clickRoute(card.findViewById(R.id.shop_package_view));
        assertTrue(all.getQueryParameter("url").endsWith("/combo/list?itemId=4001"));

        assertTrue(shown(card, R.id.contact_wechat_view));

        assertTrue(shown(card, R.id.ll_shop_location));
        assertEquals("厦门,中国", text(card, R.id.tv_map_location));
        WebView map = GoodsPage.find(card.findViewById(R.id.web_view_shop_location), WebView.class);
        // The card's map shows the asset page and exposes the shop through the mapDAO JavaScript
        // interface. The coordinates are compared with a tolerance of 1e-9.
        assertEquals("file:///android_asset/DestGoogleMap.html", shadowOf(map).getLastLoadedUrl());
        ShopLocationActivity.MapDataDAO dao = (ShopLocationActivity.MapDataDAO) shadowOf(map).getJavascriptInterface("mapDAO");
        assertEquals(24.48, dao.getItemLat(), 1e-9);
        assertEquals(118.09, dao.getItemLon(), 1e-9);
        assertTrue(dao.getHeadLogo().endsWith("/img/shop504.jpg"));
    }

    @Test
    public void shopWithoutThemShowsNoPackagesWeChatOrMap() {
        View card = shopCard(GoodsPage.openGoodsDetail(GoodsPage.NORMAL_ITEM));
        assertTrue(!shown(card, R.id.shop_package_view));
        assertTrue(!shown(card, R.id.contact_wechat_view));
        // no coordinates and a feature other than global_shop: no map
        assertTrue(!shown(card, R.id.ll_shop_location));
        // The number info rows stay visible even when packages, WeChat and the map are hidden.
        ViewGroup rows = card.findViewById(R.id.ll_shop_num_info);
        assertTrue(rows.getVisibility() == View.VISIBLE);
    }

    @Test
    public void followWhileSignedOutSignsInAndTheCardKeepsTheFollow() {
        // Signing out first makes the follow tap go through sign-in before the follow itself.
        WdLogin.getInstance().signOut();
        GoodsDetailActivity page = GoodsPage.openGoodsDetail("3002");
        View card = shopCard(page);
        assertEquals("关注", text(card, R.id.tv_collect_shop));
        assertEquals("860人", text(card, R.id.tv_focus_num));

        card.findViewById(R.id.tv_collect_shop).performClick();
        GoodsPage.settle();
        // The success toast shows that sign-in and then the follow both completed from a single
        // tap.
        assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("关注成功"));
        // The card is looked up again after the follow before its texts are read. The count goes
        // from 860 to 861.
        card = shopCard(page);
        assertEquals("已关注", text(card, R.id.tv_collect_shop));
        assertEquals("861人", text(card, R.id.tv_focus_num));
    }

    @Test
    public void returnCustomerRecommendationsShowTheShopsItemsAndOpenTheBackUserList() {
        View card = shopCard(GoodsPage.openGoodsDetail("3001"));
        assertEquals("本店回头客都在买", text(card, R.id.recommend_title_tv));
        List<String> shopItems = Arrays.asList("芒果 10斤 现摘现发", "百香果 3斤", "赣南脐橙 5斤装",
                "阳光玫瑰葡萄 2斤", "徐香猕猴桃 24个", "烟台红富士苹果 5斤");
        // Each of the first three items must be one of the six shop items, in any order.
        for (int id : new int[] {R.id.item_view1, R.id.item_view2, R.id.item_view3}) {
            String name = text(card.findViewById(id), R.id.tv_name);
            assertTrue(name, shopItems.contains(name));
        }
        Uri route = clickRoute(card.findViewById(R.id.more_tv));
        assertEquals("user_list", route.getHost());
        assertEquals("502", route.getQueryParameter("shopId"));
        // The "more" link of the return-customer list routes to user_list with shopId 502 and
        // businessIndex "2".
        assertEquals("2", route.getQueryParameter("businessIndex"));
    }
}
