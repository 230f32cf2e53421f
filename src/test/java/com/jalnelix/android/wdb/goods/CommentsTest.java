package com.jalnelix.android.wdb.goods;

import static com.jalnelix.android.wdb.goods.GoodsPage.lastRoute;
import static com.jalnelix.android.wdb.goods.GoodsPage.text;
import static com.jalnelix.android.wdb.goods.GoodsPage.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.goods.activity.CommodityCommentListActivity;
import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.goods.view.MarqueeItemView;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.login.WdLogin;
import com.jalnelix.transaction.WdTransaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The goods page's comment card, its barrages, the comment list page, GoodsNavigator. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class CommentsTest {

    private static ActivityController<GoodsDetailActivity> goodsPage;

    /** Pages of a test end with it (they would otherwise still hear sign-in and bus messages in later tests). */
    @After
    public void closePages() {
        GoodsPage.closePages();
    }

    @Before
    public void clearRecords() {
        RouteUtils.REQUESTS.clear();
        WdTransaction.requests.clear();
        goodsPage = null;
    }

    /** The card shows count, rate, tags and strip; the area opens the list, which pages on. */
    @Test
    public void commentCardOpensListWhichShowsFirstPageThenSecond() {
        GoodsDetailActivity page = openCommentCard(GoodsPage.NORMAL_ITEM);
        View card = view(page, R.id.comment_touch);
        assertEquals("商品评价(28)", text(card, R.id.title_text));
        assertEquals("好评78%", text(card, R.id.tv_feedback_rate));
        List<String> texts = GoodsPage.visibleTexts(page);
        assertTrue(texts.toString(), texts.containsAll(List.of("口感好(9)", "包装精美(3)", "物流慢(1)", "有破损(2)", "小鱼", "阿杰", "茶客老王")));

        card.performClick();
        Intent route = lastRoute("commodity_comment");
        assertEquals("1001", route.getStringExtra("itemId"));
        assertEquals("501", route.getStringExtra("shopId"));

        CommodityCommentListActivity list = openList(route);
        List<String> header = GoodsPage.visibleTexts(list);
        assertTrue(header.toString(), header.containsAll(List.of("全部", "好评(22)", "中评(3)", "差评(3)", "晒图(3)", "追评(2)", "视频(1)", "口感好(9)")));
        // page 1: 20 comments with their texts, seller replies and append comments
        List<String> first = commentNames(list);
        assertEquals(first.toString(), 20, first.size());
        assertEquals("小鱼", first.get(0));
        assertEquals("阿May", first.get(19));
        View card1 = cardOf(list, "小鱼");
        assertEquals("茶香浓郁，包装精美，送人很有面子。", text(card1, R.id.wdb_comment_content));
        assertEquals("感谢支持，欢迎再来！", text(card1, R.id.wdb_comment_reply_content));
        assertEquals(5f, ((android.widget.RatingBar) card1.findViewById(R.id.wdb_comment_rating)).getRating(), 0f);
        assertEquals("喝了一段时间，依然很满意。", text(cardOf(list, "阿杰"), R.id.wdb_comment_addition_content));
        assertEquals(3f, ((android.widget.RatingBar) cardOf(list, "Lily").findViewById(R.id.wdb_comment_rating)).getRating(), 0f);

        // scrolled to its end, the list loads page 2: the last 2 buyers' comments, then the default good ones
        listTexts(list);
        settleUntil(() -> itemCount(list) >= rows(20 + 8));
        List<String> all = commentNames(list);
        assertEquals(all.toString(), 28, all.size());
        assertEquals(List.of("老张", "一一", "静静", "老周", "豆豆", "Kevin", "阿福", "小雨"), all.subList(20, 28));
    }

    /**
     * A tag, a comment and the "more" card open the list with that tag, that comment pinned, or nothing,
     * each handing on the page's spoor and adsk as such.
     */
    @Test
    public void tagCommentAndMoreCardsOpenListWithTheirChoice() {
        GoodsDetailActivity page = openCommentCard(GoodsPage.NORMAL_ITEM, "sp-1", "ad-1");
        textView(page, "物流慢(1)").performClick();
        Intent tag = lastRoute("commodity_comment");
        assertEquals("物流慢(1)", tag.getStringExtra("tagName"));
        assertEquals("3", tag.getStringExtra("tagId"));
        assertSpoorAdsk(tag);
        CommodityCommentListActivity tagged = openList(tag);
        List<String> texts = listTexts(tagged);
        assertTrue(texts.toString(), texts.contains("茶客老王"));
        assertEquals(List.of("茶客老王"), commentNames(tagged));
        scrollListToTop(tagged);
        assertTrue(textView(tagged, "物流慢(1)").isSelected());

        RecyclerView strip = (RecyclerView) view(page, R.id.recycler_content);
        strip.getChildAt(2).performClick();
        Intent pinned = lastRoute("commodity_comment");
        assertEquals("cm03", pinned.getStringExtra("topId"));
        assertSpoorAdsk(pinned);
        assertEquals("茶客老王", firstCommentName(openList(pinned)));

        strip.scrollBy(strip.getWidth(), 0);
        View more = strip.findViewHolderForAdapterPosition(3).itemView;
        more.performClick();
        Intent plain = lastRoute("commodity_comment");
        assertEquals("", plain.getStringExtra("topId"));
        assertNull(plain.getStringExtra("tagId"));
        assertSpoorAdsk(plain);
        assertEquals("小鱼", firstCommentName(openList(plain)));
    }

    /** A comment with a video asks the server for its URL and opens the full-screen video route. */
    @Test
    public void videoCommentOpensFullScreenVideoWithServerUrl() {
        GoodsDetailActivity page = openCommentCard(GoodsPage.NORMAL_ITEM);
        RecyclerView strip = (RecyclerView) view(page, R.id.recycler_content);
        View video = strip.getChildAt(1).findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, video.getVisibility());
        video.performClick();
        Intent route = lastRoute("full_item_video");
        assertTrue(route.getStringExtra("video_url"), route.getStringExtra("video_url").matches("http://127\\.0\\.0\\.1:\\d+/video/vc02-sd\\.mp4"));
        assertEquals("1001", route.getStringExtra("itemId"));
    }

    /** Tapping a barrage opens the list with that comment first. */
    @Test
    public void barrageOpensListWithItsCommentPinned() {
        GoodsPage.startServer();
        Map<String, String> params = new HashMap<>();
        params.put("product_id", GoodsPage.NORMAL_ITEM);
        GoodsDetailActivity page = openGoods(params);
        MarqueeItemView barrage = null;
        for (View v : all(page.getWindow().getDecorView())) {
            if (v instanceof MarqueeItemView && ((TextView) v.findViewById(R.id.tv_content)).getText().toString().startsWith("阿宝:")) {
                barrage = (MarqueeItemView) v;
            }
        }
        assertNotNull(barrage);
        barrage.performClick();
        Intent route = lastRoute("commodity_comment");
        assertEquals("cm10", route.getStringExtra("topId"));
        CommodityCommentListActivity list = openList(route);
        assertEquals("阿宝", firstCommentName(list));
        // the pinned comment is not listed a second time, on page 1 or on page 2
        listTexts(list);
        settleUntil(() -> itemCount(list) >= rows(28));
        List<String> names = commentNames(list);
        assertEquals(names.toString(), 28, names.size());
        assertEquals(names.indexOf("阿宝"), names.lastIndexOf("阿宝"));
    }

    /** A header tag reloads the list with that filter; "选择款式" reloads it for the SKU the mini SKU dialog picks. */
    @Test
    public void listFiltersByTagAndBySku() {
        GoodsDetailActivity page = openCommentCard(GoodsPage.NORMAL_ITEM);
        view(page, R.id.comment_touch).performClick();
        CommodityCommentListActivity list = openList(lastRoute("commodity_comment"));

        textView(list, "差评(3)").performClick();
        settleUntil(() -> shows(list, "晴天"));
        assertEquals(List.of("晴天", "小米粒", "一一"), commentNames(list));

        scrollListToTop(list);
        textView(list, "视频(1)").performClick();
        settleUntil(() -> shows(list, "阿杰"));
        assertEquals(List.of("阿杰"), commentNames(list));

        scrollListToTop(list);
        textView(list, "包装精美(3)").performClick();
        settleUntil(() -> shows(list, "木子"));
        assertEquals(List.of("小鱼", "木子", "大橙子"), commentNames(list));

        // 好评: the 16 buyers' own, then the default good ones behind "6条默认好评" until it is tapped
        scrollListToTop(list);
        textView(list, "好评(22)").performClick();
        settleUntil(() -> shows(list, "小鱼"));
        List<String> good = commentNames(list);
        assertEquals(good.toString(), 16, good.size());
        assertFalse(good.contains("静静"));
        int before = itemCount(list);
        ((View) view(list, R.id.tv_good_comments).getParent()).performClick();
        // the footer goes, the 4 held back come in at once, the 2 of page 2 when the server answers
        settleUntil(() -> itemCount(list) == before - 1 + 6);
        List<String> allGood = commentNames(list);
        assertEquals(allGood.toString(), 22, allGood.size());
        assertEquals(List.of("静静", "老周", "豆豆", "Kevin", "阿福", "小雨"), allGood.subList(16, 22));

        scrollListToTop(list);
        textView(list, "全部").performClick();
        settleUntil(() -> shows(list, "小鱼"));
        assertEquals(20, commentNames(list).size());
        scrollListToTop(list);
        view(list, R.id.choose_design_ll).performClick();
        settleUntil(() -> shows(list, "250g 礼盒"));
        assertEquals("miniSku", WdTransaction.requests.get(0)[0]);
        assertEquals("250g 礼盒", text(list.getWindow().getDecorView(), R.id.choose_design_tv));
        assertEquals(List.of("小鱼", "Lily", "大橙子", "阿宝", "阿花", "Tom", "大白", "阿May", "豆豆", "小雨"), commentNames(list));
    }

    /** A comment's picture opens the host's image viewer route with that item, its video the full-screen video route. */
    @Test
    public void pictureOpensImageViewerRoute() {
        CommodityCommentListActivity list = openList(commentRoute("1001", null));
        View grid = view(list, R.id.wdb_comment_image);
        ((ViewGroup) grid).getChildAt(0).performClick();
        Intent route = lastRoute("comment_media_preview");
        assertEquals("1001", route.getStringExtra("itemId"));
        assertTrue(route.getStringExtra("mediaList"), route.getStringExtra("mediaList").contains("cm0-1.jpg"));

        // a comment's video (first in its grid) opens the full-screen video route
        ViewGroup videoGrid = cardOf(list, "阿杰").findViewById(R.id.wdb_comment_image);
        videoGrid.getChildAt(0).performClick();
        Intent video = lastRoute("full_item_video");
        assertTrue(video.getStringExtra("video_url"), video.getStringExtra("video_url").endsWith("/video/vc02"));
        assertEquals("1001", video.getStringExtra("itemId"));
    }

    /** An item without comments shows the no-comment card, then "guess you like" from the recommend service. */
    @Test
    public void itemWithoutCommentsShowsNoCommentCardAndGuessYouLike() {
        CommodityCommentListActivity list = openList(commentRoute("1003", "spoor-1"));
        List<String> texts = listTexts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("暂无评价", "为你推荐", "陈皮普洱 小青柑 罐装", "¥58.00")));
        assertFalse(texts.toString(), texts.contains("白茶饼 2019年 357g"));
    }

    /** After the last comment come "guess you like" cards, but only for a page opened with a spoor or adsk and not for the shop's owner. */
    @Test
    public void guessYouLikeAfterCommentsOnlyForOthersWithSpoor() {
        List<String> withSpoor = listTexts(openList(commentRoute("3001", "spoor-1")));
        assertTrue(withSpoor.toString(), withSpoor.containsAll(List.of("很甜，水分足。", "为你推荐", "芒果 10斤 现摘现发")));
        assertTrue(withSpoor.toString(), withSpoor.indexOf("很甜，水分足。") < withSpoor.indexOf("为你推荐"));

        List<String> noSpoor = listTexts(openList(commentRoute("3001", null)));
        assertTrue(noSpoor.toString(), noSpoor.contains("很甜，水分足。"));
        assertFalse(noSpoor.toString(), noSpoor.contains("为你推荐"));

        // the shop's owner signs in through the sign-in stand-in
        System.setProperty("wdbgoods.buyer.id", "502");
        try {
            WdLogin.getInstance().signOut();
            LoginHelper.checkLogin(RuntimeEnvironment.getApplication(), null);
            GoodsPage.settle();
            Map<String, String> params = new HashMap<>();
            params.put("itemId", "3001");
            params.put("shopId", "502");
            params.put("spoor", "spoor-1");
            List<String> owner = listTexts(openList(GoodsPage.routeIntent(() -> WDBRoute.commodityComment(RuntimeEnvironment.getApplication(), params))));
            assertTrue(owner.toString(), owner.contains("很甜，水分足。"));
            assertFalse(owner.toString(), owner.contains("为你推荐"));
        } finally {
            System.clearProperty("wdbgoods.buyer.id");
            WdLogin.getInstance().signOut();
        }
    }

    /** No itemId finishes the page before any request; the server unreachable shows the network error view. */
    @Test
    public void missingItemIdAndUnreachableServer() {
        // as on a device, finish() in onCreate ends the page: onDestroy follows, no other lifecycle
        ActivityController<CommodityCommentListActivity> noItem = Robolectric.buildActivity(CommodityCommentListActivity.class, commentRoute(null, null)).create();
        assertTrue(noItem.get().isFinishing());
        noItem.destroy();

        GoodsPage.startServer();
        String gateway = System.getProperty("thor.gateway");
        System.setProperty("thor.gateway", "http://127.0.0.1:1");
        try {
            CommodityCommentListActivity offline = openList(commentRoute("1001", null));
            List<String> texts = GoodsPage.visibleTexts(offline);
            assertTrue(texts.toString(), texts.contains("网络不太顺畅哦"));
            assertFalse(texts.toString(), texts.contains("小鱼"));
            // the server back, "重新加载" loads the list
            System.setProperty("thor.gateway", gateway);
            textView(offline, "重新加载").performClick();
            settleUntil(() -> shows(offline, "小鱼"));
            assertTrue(shows(offline, "全部"));
            assertFalse(shows(offline, "网络不太顺畅哦"));
        } finally {
            System.setProperty("thor.gateway", gateway);
        }
    }

    /** An empty video URL opens nothing and says so. */
    @Test
    public void emptyVideoUrlOpensNothing() {
        com.jalnelix.android.wdb.goods.util.GoodsNavigator.openFullItemVideo("", "img", "1001");
        assertTrue(RouteUtils.REQUESTS.isEmpty());
        assertEquals("播放源存在问题,请重试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers

    /** Opens the goods page through its route, as the host does. */
    private static GoodsDetailActivity openGoods(Map<String, String> params) {
        Intent intent = GoodsPage.routeIntent(() -> WDBRoute.goodsDetail(RuntimeEnvironment.getApplication(), params));
        goodsPage = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup();
        GoodsPage.keep(goodsPage);
        GoodsPage.settle();
        return goodsPage.get();
    }

    private static void assertSpoorAdsk(Intent route) {
        assertEquals("sp-1", route.getStringExtra("spoor"));
        assertEquals("ad-1", route.getStringExtra("adsk"));
    }

    private static GoodsDetailActivity openCommentCard(String itemId) {
        return openCommentCard(itemId, null, null);
    }

    /** Opens the goods page through its route and scrolls its list until the comment card is on screen. */
    private static GoodsDetailActivity openCommentCard(String itemId, String spoor, String adsk) {
        GoodsPage.startServer();
        Map<String, String> params = new HashMap<>();
        params.put("product_id", itemId);
        if (spoor != null) {
            params.put("spoor", spoor);
            params.put("adsk", adsk);
        }
        GoodsDetailActivity page = openGoods(params);
        settleUntil(() -> page.getEvaluateModuleAdapter() != null && page.getEvaluateModuleAdapter().getCommentsResponse() != null);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        for (int i = 0; i < 60 && !onScreen(page, R.id.recycler_content); i++) {
            list.scrollBy(0, list.getHeight() / 3);
            GoodsPage.settle();
        }
        return page;
    }

    private static boolean onScreen(android.app.Activity activity, int id) {
        for (View v : all(activity.getWindow().getDecorView())) {
            if (v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) {
                return true;
            }
        }
        return false;
    }

    private static Intent commentRoute(String itemId, String spoor) {
        Map<String, String> params = new HashMap<>();
        if (itemId != null) {
            params.put("itemId", itemId);
        }
        if (spoor != null) {
            params.put("spoor", spoor);
        }
        return GoodsPage.routeIntent(() -> WDBRoute.commodityComment(RuntimeEnvironment.getApplication(), params));
    }

    /** Starts the list page over the goods page (if open), which the system pauses first. */
    private static CommodityCommentListActivity openList(Intent route) {
        GoodsPage.startServer();
        if (goodsPage != null) {
            goodsPage.pause();
            goodsPage = null;
        }
        ActivityController<CommodityCommentListActivity> controller = Robolectric.buildActivity(CommodityCommentListActivity.class, route).setup();
        GoodsPage.keep(controller);
        CommodityCommentListActivity list = controller.get();
        settleUntil(() -> shows(list, "全部") || shows(list, "暂无评价") || shows(list, "网络不太顺畅哦"));
        return list;
    }

    /** Settles until the condition holds (server answers come from another thread), at most ~15 s. */
    private static void settleUntil(java.util.function.BooleanSupplier condition) {
        GoodsPage.settle();
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            GoodsPage.settle();
        }
    }

    private static boolean shows(android.app.Activity activity, String text) {
        return GoodsPage.visibleTexts(activity).contains(text);
    }

    /** Adapter rows of a list holding that many comment cards: the header row and the cards. */
    private static int rows(int comments) {
        return comments + 1;
    }

    /** The card of the buyer's comment (the list scrolled to it). */
    private static View cardOf(CommodityCommentListActivity list, String buyer) {
        RecyclerView content = ((WdRecyclerView) list.findViewById(R.id.recycler_view)).getContentView();
        for (int i = 0; i < content.getAdapter().getItemCount(); i++) {
            content.scrollToPosition(i);
            GoodsPage.settle();
            RecyclerView.ViewHolder h = content.findViewHolderForAdapterPosition(i);
            TextView name = h == null ? null : h.itemView.findViewById(R.id.wdb_comment_phone);
            if (name != null && name.getText().toString().equals(buyer)) {
                return h.itemView;
            }
        }
        throw new AssertionError("no card of " + buyer);
    }

    private static int itemCount(CommodityCommentListActivity list) {
        return ((WdRecyclerView) list.findViewById(R.id.recycler_view)).getContentView().getAdapter().getItemCount();
    }

    private static void scrollListToTop(CommodityCommentListActivity list) {
        ((WdRecyclerView) list.findViewById(R.id.recycler_view)).getContentView().scrollToPosition(0);
        GoodsPage.settle();
    }

    private static List<String> listTexts(CommodityCommentListActivity list) {
        WdRecyclerView recycler = list.findViewById(R.id.recycler_view);
        return GoodsPage.pageTexts(list, recycler.getContentView());
    }

    /** Buyer names of the comment cards, in list order (the list scrolled through). */
    private static List<String> commentNames(CommodityCommentListActivity list) {
        RecyclerView content = ((WdRecyclerView) list.findViewById(R.id.recycler_view)).getContentView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < content.getAdapter().getItemCount(); i++) {
            content.scrollToPosition(i);
            GoodsPage.settle();
            RecyclerView.ViewHolder h = content.findViewHolderForAdapterPosition(i);
            TextView name = h == null ? null : h.itemView.findViewById(R.id.wdb_comment_phone);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static String firstCommentName(CommodityCommentListActivity list) {
        RecyclerView content = ((WdRecyclerView) list.findViewById(R.id.recycler_view)).getContentView();
        for (int i = 0; i < content.getAdapter().getItemCount(); i++) {
            content.scrollToPosition(i);
            GoodsPage.settle();
            RecyclerView.ViewHolder h = content.findViewHolderForAdapterPosition(i);
            TextView name = h == null ? null : h.itemView.findViewById(R.id.wdb_comment_phone);
            if (name != null) {
                return name.getText().toString();
            }
        }
        return null;
    }

    private static TextView textView(android.app.Activity activity, String text) {
        for (View v : all(activity.getWindow().getDecorView())) {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no view shown with text " + text + " in " + GoodsPage.visibleTexts(activity));
    }

    private static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        for (int i = 0; i < out.size(); i++) {
            if (out.get(i) instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) out.get(i);
                for (int c = 0; c < g.getChildCount(); c++) {
                    out.add(g.getChildAt(c));
                }
            }
        }
        return out;
    }

    /** A comment with a video and no pictures shows its video, which opens the full-screen video route. */
    @Test
    public void videoWithoutPicturesShowsInTheList() {
        GoodsDetailActivity page = openCommentCard("3001");
        view(page, R.id.comment_touch).performClick();
        CommodityCommentListActivity list = openList(lastRoute("commodity_comment"));
        ViewGroup grid = cardOf(list, "果果").findViewById(R.id.wdb_comment_image);
        assertEquals(View.VISIBLE, grid.getVisibility());
        grid.getChildAt(0).performClick();
        String url = lastRoute("full_item_video").getStringExtra("video_url");
        assertTrue(url, url.endsWith("/video/vc50"));
    }

    /**
     * A list with no goods page behind it shows no bottom bar, also after a list opened without
     * itemId and a goods page closed since (no item is left behind for it).
     */
    @Test
    public void listWithNoGoodsPageBehindShowsNoBottomBar() {
        Intent route = GoodsPage.routeIntent(() -> com.jalnelix.android.wdb.goods.util.GoodsNavigator.openCommodityComment("3001", "502", null, null, null, null, null));
        CommodityCommentListActivity alone = openList(route);
        assertEquals(View.GONE, alone.findViewById(R.id.bottom_view).getVisibility());
        closePages();

        Robolectric.buildActivity(CommodityCommentListActivity.class, commentRoute(null, null)).create().destroy();
        Map<String, String> params = new HashMap<>();
        params.put("product_id", GoodsPage.NORMAL_ITEM);
        openGoods(params);
        goodsPage.pause().stop();
        closePages();
        goodsPage = null;
        CommodityCommentListActivity later = openList(route);
        assertEquals(View.GONE, later.findViewById(R.id.bottom_view).getVisibility());
    }
}
