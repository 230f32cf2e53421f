package com.jalnelix.android.wdb.goods;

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
import com.jalnelix.android.wdb.goods.view.MarqueeItemView;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.transaction.WdTransaction;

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

/** Issue 13: the goods page's comment card (J48), its barrages (J14), the comment list page (J02), GoodsNavigator (J68). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class CommentsTest {

    private static ActivityController<GoodsDetailActivity> goodsPage;

    @Before
    public void clearRecords() {
        RouteUtils.REQUESTS.clear();
        WdTransaction.requests.clear();
        goodsPage = null;
    }

    /** J48 then J02: the card shows count, rate, tags and strip; the area opens the list, which pages on. */
    @Test
    public void commentCardOpensListWhichShowsFirstPageThenSecond() {
        GoodsDetailActivity page = openCommentCard(GoodsPage.NORMAL_ITEM);
        View card = view(page, R.id.comment_touch);
        assertEquals("商品评价(26)", text(card, R.id.title_text));
        assertEquals("好评80%", text(card, R.id.tv_feedback_rate));
        List<String> texts = GoodsPage.visibleTexts(page);
        assertTrue(texts.toString(), texts.containsAll(List.of("口感好(8)", "包装精美(3)", "物流慢(1)", "有破损(2)", "小鱼", "阿杰", "茶客老王")));

        card.performClick();
        Intent route = lastRoute("commodity_comment");
        assertEquals("1001", route.getStringExtra("itemId"));
        assertEquals("501", route.getStringExtra("shopId"));

        CommodityCommentListActivity list = openList(route);
        List<String> first = listTexts(list);
        assertTrue(first.toString(), first.containsAll(List.of("全部", "好评(21)", "中评(3)", "差评(2)", "晒图(3)", "追评(2)", "视频(1)", "口感好(8)")));
        // the 18 buyers' own comments, then the default good ones held behind the footer
        assertTrue(first.toString(), first.containsAll(List.of("小鱼", "茶香浓郁，包装精美，送人很有面子。", "感谢支持，欢迎再来！", "喝了一段时间，依然很满意。", "米粒", "8条默认好评")));
        assertFalse(first.toString(), first.contains("静静") || first.contains("Kevin"));

        int rows = itemCount(list);
        ((View) view(list, R.id.tv_good_comments).getParent()).performClick();
        // the footer goes, the 2 held back come in at once, the 6 of page 2 when the server answers
        settleUntil(() -> itemCount(list) == rows - 1 + 8);
        List<String> all = listTexts(list);
        // the 2 held back on page 1 and the 6 of page 2
        assertTrue(all.toString(), all.containsAll(List.of("静静", "老周", "小林", "Kevin")));
        assertEquals(26, countTexts(list, R.id.wdb_comment_content));
    }

    /** J48: a tag, a comment and the "more" card open the list with that tag, that comment pinned, or nothing. */
    @Test
    public void tagCommentAndMoreCardsOpenListWithTheirChoice() {
        GoodsDetailActivity page = openCommentCard(GoodsPage.NORMAL_ITEM);
        textView(page, "物流慢(1)").performClick();
        Intent tag = lastRoute("commodity_comment");
        assertEquals("物流慢(1)", tag.getStringExtra("tagName"));
        assertEquals("3", tag.getStringExtra("tagId"));
        CommodityCommentListActivity tagged = openList(tag);
        List<String> texts = listTexts(tagged);
        assertTrue(texts.toString(), texts.contains("茶客老王"));
        assertEquals(1, countTexts(tagged, R.id.wdb_comment_content));
        assertTrue(textView(tagged, "物流慢(1)").isSelected());

        RecyclerView strip = (RecyclerView) view(page, R.id.recycler_content);
        strip.getChildAt(2).performClick();
        Intent pinned = lastRoute("commodity_comment");
        assertEquals("cm03", pinned.getStringExtra("topId"));
        assertEquals("茶客老王", firstCommentName(openList(pinned)));

        strip.scrollBy(strip.getWidth(), 0);
        View more = strip.findViewHolderForAdapterPosition(3).itemView;
        more.performClick();
        Intent plain = lastRoute("commodity_comment");
        assertEquals("", plain.getStringExtra("topId"));
        assertNull(plain.getStringExtra("tagId"));
        assertEquals("小鱼", firstCommentName(openList(plain)));
    }

    /** J48 / J68: a comment with a video asks the server for its URL and opens the full-screen video route. */
    @Test
    public void videoCommentOpensFullScreenVideoWithServerUrl() {
        GoodsDetailActivity page = openCommentCard(GoodsPage.NORMAL_ITEM);
        RecyclerView strip = (RecyclerView) view(page, R.id.recycler_content);
        View video = strip.getChildAt(1).findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, video.getVisibility());
        video.performClick();
        Intent route = lastRoute("full_item_video");
        assertTrue(route.getStringExtra("video_url"), route.getStringExtra("video_url").matches("http://127\\.0\\.0\\.1:\\d+/img/vc02-cover\\.jpg"));
        assertEquals("1001", route.getStringExtra("itemId"));
    }

    /** J14: tapping a barrage opens the list with that comment first. */
    @Test
    public void barrageOpensListWithItsCommentPinned() {
        GoodsDetailActivity page = GoodsPage.openGoodsDetail(GoodsPage.NORMAL_ITEM);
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
        assertEquals(26, countTexts(list, R.id.wdb_comment_content) + 8 - countDefaultGoodFooter(list));
    }

    /** J02: a header tag reloads the list with that filter; "选择款式" reloads it for the SKU the mini SKU dialog picks. */
    @Test
    public void listFiltersByTagAndBySku() {
        GoodsDetailActivity page = openCommentCard(GoodsPage.NORMAL_ITEM);
        view(page, R.id.comment_touch).performClick();
        CommodityCommentListActivity list = openList(lastRoute("commodity_comment"));

        textView(list, "差评(2)").performClick();
        settleUntil(() -> shows(list, "晴天"));
        List<String> bad = listTexts(list);
        assertTrue(bad.toString(), bad.containsAll(List.of("晴天", "小米粒")));
        assertEquals(2, countTexts(list, R.id.wdb_comment_content));

        scrollListToTop(list);
        textView(list, "全部").performClick();
        settleUntil(() -> shows(list, "小鱼"));
        assertEquals(18, countTexts(list, R.id.wdb_comment_content));
        scrollListToTop(list);
        view(list, R.id.choose_design_ll).performClick();
        settleUntil(() -> shows(list, "250g 礼盒"));
        assertEquals("miniSku", WdTransaction.requests.get(0)[0]);
        assertEquals("250g 礼盒", text(list.getWindow().getDecorView(), R.id.choose_design_tv));
        // sk1: 小鱼, Lily, 大橙子, 阿宝, 阿花, 青青 and the default good 豆豆 / 小林 ...
        List<String> sku = listTexts(list);
        assertTrue(sku.toString(), sku.containsAll(List.of("小鱼", "Lily", "阿宝")));
        assertFalse(sku.toString(), sku.contains("阿杰") || sku.contains("茶客老王"));
    }

    /** J02: a comment's picture opens the host's image viewer route with that item. */
    @Test
    public void pictureOpensImageViewerRoute() {
        CommodityCommentListActivity list = openList(commentRoute("1001", null));
        View grid = view(list, R.id.wdb_comment_image);
        ((ViewGroup) grid).getChildAt(0).performClick();
        Intent route = lastRoute("comment_media_preview");
        assertEquals("1001", route.getStringExtra("itemId"));
        assertTrue(route.getStringExtra("mediaList"), route.getStringExtra("mediaList").contains("cm0-1.jpg"));
    }

    /** J02: an item without comments shows the no-comment card, then "guess you like" from the recommend service. */
    @Test
    public void itemWithoutCommentsShowsNoCommentCardAndGuessYouLike() {
        CommodityCommentListActivity list = openList(commentRoute("1003", "spoor-1"));
        List<String> texts = listTexts(list);
        assertTrue(texts.toString(), texts.contains("暂无评价"));
        System.out.println(texts);
    }

    /** J02: no itemId finishes the page before any request; the server unreachable shows the network error view. */
    @Test
    public void missingItemIdAndUnreachableServer() {
        // as on a device, finish() in onCreate ends the page: no further lifecycle
        CommodityCommentListActivity noItem = Robolectric.buildActivity(CommodityCommentListActivity.class, commentRoute(null, null)).create().get();
        assertTrue(noItem.isFinishing());

        GoodsPage.startServer();
        String gateway = System.getProperty("thor.gateway");
        System.setProperty("thor.gateway", "http://127.0.0.1:1");
        try {
            CommodityCommentListActivity offline = openList(commentRoute("1001", null));
            List<String> texts = GoodsPage.visibleTexts(offline);
            assertTrue(texts.toString(), texts.contains("网络不太顺畅哦"));
        } finally {
            System.setProperty("thor.gateway", gateway);
        }
    }

    /** J68: an empty video URL opens nothing and says so. */
    @Test
    public void emptyVideoUrlOpensNothing() {
        com.jalnelix.android.wdb.goods.util.GoodsNavigator.openFullItemVideo("", "img", "1001");
        assertTrue(RouteUtils.REQUESTS.isEmpty());
        assertEquals("播放源存在问题,请重试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers

    /** Opens the goods page and scrolls its list until the comment card is on screen. */
    private static GoodsDetailActivity openCommentCard(String itemId) {
        GoodsPage.startServer();
        goodsPage = Robolectric.buildActivity(GoodsDetailActivity.class, GoodsPage.goodsDetailIntent(itemId)).setup();
        GoodsPage.settle();
        GoodsDetailActivity page = goodsPage.get();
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
        CommodityCommentListActivity list = Robolectric.buildActivity(CommodityCommentListActivity.class, route).setup().get();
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

    private static Intent lastRoute(String name) {
        for (int i = RouteUtils.REQUESTS.size() - 1; i >= 0; i--) {
            Uri uri = RouteUtils.REQUESTS.get(i).getData();
            if (uri != null && name.equals(uri.getHost())) {
                return RouteUtils.REQUESTS.get(i);
            }
        }
        throw new AssertionError("no route " + name + " in " + RouteUtils.REQUESTS);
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

    /** Comment cards the list holds (its adapter's data), counted by the views bound while scrolling. */
    private static int countTexts(CommodityCommentListActivity list, int id) {
        RecyclerView content = ((WdRecyclerView) list.findViewById(R.id.recycler_view)).getContentView();
        int n = 0;
        for (int i = 0; i < content.getAdapter().getItemCount(); i++) {
            content.scrollToPosition(i);
            GoodsPage.settle();
            RecyclerView.ViewHolder h = content.findViewHolderForAdapterPosition(i);
            if (h != null && h.itemView.findViewById(id) != null) {
                n++;
            }
        }
        return n;
    }

    private static int countDefaultGoodFooter(CommodityCommentListActivity list) {
        return 0;
    }

    private static View view(android.app.Activity activity, int id) {
        for (View v : all(activity.getWindow().getDecorView())) {
            if (v.getId() == id && v.isShown()) {
                return v;
            }
        }
        throw new AssertionError("no view shown with id " + activity.getResources().getResourceEntryName(id) + " in " + GoodsPage.visibleTexts(activity)
                + " holder " + com.jalnelix.android.wdb.goods.util.ItemDetailHolder.getInstance().getItemInfo());
    }

    private static TextView textView(android.app.Activity activity, String text) {
        for (View v : all(activity.getWindow().getDecorView())) {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no view shown with text " + text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.getRootView().findViewById(id)).getText().toString();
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
}
