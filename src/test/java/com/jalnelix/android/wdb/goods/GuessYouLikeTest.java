/*
 * Checks the recommendation cards at the bottom of the goods page and how the page reacts to
 * messages posted on the WDMessager bus. Before each test the server is reset and the route record
 * is cleared, and after each test GoodsPage.closePages ends the pages. scrollToEnd is the shared
 * way to load every page of cards: it scrolls in thirds of the list height and collects card
 * titles by adapter position. Rows are mapped back to their data through the vlayout
 * DelegateAdapter, which finds the sub-adapter that owns a position and the offset of the row
 * inside it.
 */
package com.jalnelix.android.wdb.goods;

import static com.jalnelix.android.wdb.goods.GoodsPage.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.common.recommend.holder.StaggeredRecommendV1ViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.message.CommodityNegativeEvent;
import com.jalnelix.android.wdb.business.common.recommend.message.CouponCardUpdateEvent;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;
import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.goods.adapter.RecommendDelegateAdapter;
import com.jalnelix.android.wdb.route.RouteUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** "Guess you like" under the goods page, with its bus messages (negative feedback, coupon card). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class GuessYouLikeTest {
    /**
     * The nine titles the cards are expected to show; they are compared as a set, so their order
     * in the list is not checked.
     */
    private static final List<String> OTHER_ITEMS = List.of("青瓷盖碗 手工茶具", "红心蜜柚 5斤装", "芒果 10斤 现摘现发",
            "百香果 3斤", "陈皮普洱 小青柑 罐装", "赣南脐橙 5斤装", "阳光玫瑰葡萄 2斤", "徐香猕猴桃 24个", "烟台红富士苹果 5斤");
    @Before
    public void freshServer() {
        // Runs before each test, so server state and route records from earlier tests cannot
        // affect the assertions.
        GoodsPage.freshServer();
        RouteUtils.REQUESTS.clear();
    }

    @After
    public void closePages() {
        GoodsPage.closePages();
    }

    @Test
    public void cardsOfTwoPagesShowUnderTheTitleThenTheEnd() {
        GoodsDetailActivity activity = GoodsPage.open(GoodsPage.NORMAL_ITEM);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> changes = new ArrayList<>();
        // Registered before scrolling so that it records how the adapter reports the rows that
        // arrive while the second page loads.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                changes.add("inserted " + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                changes.add("changed " + count);
            }
        });
        Map<Integer, String> cards = scrollToEnd(activity, list);
        // the second page's cards come in as new rows
        assertTrue(changes.toString(), changes.contains("inserted 3"));

        // 6 to a page: the second page's 3 cards follow the first page's 6, the item itself is never among them
        List<String> shown = new ArrayList<>(cards.values());
        // The TreeMap orders entries by adapter position, so the title row above the cards comes
        // out first and is removed before the cards are counted.
        assertEquals("[title]", shown.remove(0));
        // 6 cards from the first page plus 3 from the second gives 9.
        assertEquals(9, shown.size());
        assertEquals(new HashSet<>(OTHER_ITEMS), new HashSet<>(shown));
        // Read after scrollToEnd, so the visible texts are those at the bottom of the list, where
        // the end marker has to be shown.
        List<String> bottom = GoodsPage.visibleTexts(activity);
        assertTrue(bottom.toString(), bottom.contains("没有更多了"));
    }

    @Test
    public void aCardOpensItsGoodsPage() {
        GoodsDetailActivity activity = GoodsPage.open(GoodsPage.NORMAL_ITEM);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The card is chosen by the title it shows, not by its position.
        StaggeredRecommendV1ViewHolder card = GoodsDescriptionTest.find(list, StaggeredRecommendV1ViewHolder.class,
                h -> texts(h.itemView).contains("芒果 10斤 现摘现发"));

        card.itemView.performClick();

        // Because REQUESTS was cleared before the test, the last request is the one this click
        // produced.
        Intent goodsPage = RouteUtils.REQUESTS.get(RouteUtils.REQUESTS.size() - 1);
        // The route carries the item id as the product_id query parameter and targets the goods
        // page class itself.
        assertEquals("3002", goodsPage.getData().getQueryParameter("product_id"));
        assertEquals(GoodsDetailActivity.class.getName(), goodsPage.getComponent().getClassName());
    }

    @Test
    public void busMessagesDropAnItemAndInsertACouponCardOnlyOnTheirOwnPage() {
        GoodsDetailActivity activity = GoodsPage.open(GoodsPage.NORMAL_ITEM);
        // A second page for the same item gives a target for a message that must leave the first
        // page untouched.
        GoodsDetailActivity other = GoodsPage.open(GoodsPage.NORMAL_ITEM);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        scrollToEnd(activity, list);
        int rows = list.getAdapter().getItemCount();

        CommodityNegativeEvent elsewhere = new CommodityNegativeEvent();
        // The negative message picks its page by the activity's toString(); this one names the
        // other page, so the first page keeps its row count.
        elsewhere.activityString = other.toString();
        elsewhere.itemId = "3002";
        WDMessager.getInstance().post("event_commodity_negative", elsewhere);
        GoodsPage.settle();
        assertEquals(rows, list.getAdapter().getItemCount());

        CommodityNegativeEvent negative = new CommodityNegativeEvent();
        negative.activityString = activity.toString();
        negative.itemId = "3002";
        // Addressed to this page, the message removes the card for item 3002: one row fewer, and a
        // later scroll no longer finds its title.
        WDMessager.getInstance().post("event_commodity_negative", negative);
        GoodsPage.settle();
        assertEquals(rows - 1, list.getAdapter().getItemCount());
        assertFalse(scrollToEnd(activity, list).containsValue("芒果 10斤 现摘现发"));

        int clicked = firstCardPosition(list);
        RecommendItemModel clickedItem = recommendItem(list, clicked);
        CouponCardUpdateEvent update = new CouponCardUpdateEvent();
        // The coupon message picks its page through a weak reference to the activity, not a string
        // like the negative message.
        update.activityRef = new WeakReference<>(activity);
        update.recommendItemClicked = clickedItem;
        update.itemCouponCard = new RecommendResp.ItemCouponCard();
        WDMessager.getInstance().post("coupon_card_update", update);
        GoodsPage.settle();

        // One row is inserted, which brings the count back to rows; the clicked item keeps its
        // place as the same object, and the next row holds the very coupon card that was posted.
        assertEquals(rows, list.getAdapter().getItemCount());
        assertTrue(recommendItem(list, clicked) == clickedItem);
        assertTrue(recommendItem(list, clicked + 1).itemCouponCard == update.itemCouponCard);
    }

    /** Scrolls the page to its end; the guess-you-like cards' titles by list position. */
    private static Map<Integer, String> scrollToEnd(GoodsDetailActivity activity, RecyclerView list) {
        // The TreeMap keeps entries sorted by adapter position; a position seen again on a later
        // pass is simply overwritten.
        Map<Integer, String> cards = new TreeMap<>();
        // At most 80 passes; the loop stops after the pass that finds the list unable to scroll
        // further down, so the last screen is collected too.
        for (int i = 0; i < 80; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(c));
                if (holder instanceof StaggeredRecommendV1ViewHolder) {
                    cards.put(holder.getAdapterPosition(), texts(holder.itemView).get(0));
                } else if (holder instanceof RecommendDelegateAdapter.TitleViewHolder && holder.itemView.getVisibility() == View.VISIBLE) {
                    cards.put(holder.getAdapterPosition(), "[title]");
                }
            }
            if (!list.canScrollVertically(1)) {
                break;
            }
            // Scrolls a third of the list height per pass, then settles so that newly bound rows
            // and newly loaded pages are present on the next pass.
            list.scrollBy(0, list.getHeight() / 3);
            GoodsPage.settle();
        }
        return cards;
    }

    /**
     * Returns the first card among the attached children in child order, and fails the test when
     * none is on screen.
     */
    private static int firstCardPosition(RecyclerView list) {
        for (int c = 0; c < list.getChildCount(); c++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(c));
            if (holder instanceof StaggeredRecommendV1ViewHolder) {
                return holder.getAdapterPosition();
            }
        }
        throw new AssertionError("no card on screen");
    }

    /** The guess-you-like item at a list position, through the page's vlayout adapter. */
    private static RecommendItemModel recommendItem(RecyclerView list, int position) {
        DelegateAdapter adapter = (DelegateAdapter) list.getAdapter();
        Pair<?, DelegateAdapter.Adapter> found = adapter.findAdapterByPosition(position);
        assertTrue(found.second instanceof RecommendDelegateAdapter);
        // findOffsetPosition turns the global position into an index within the sub-adapter that
        // owns it; for example, position 12 in a sub-adapter that starts at 10 becomes index 2.
        return ((RecommendDelegateAdapter) found.second).getItem(adapter.findOffsetPosition(position));
    }


    @Test
    public void couponCardDrawsTheCouponOfItsData() {
        GoodsDetailActivity activity = GoodsPage.open(GoodsPage.NORMAL_ITEM);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        scrollToEnd(activity, list);
        int clicked = firstCardPosition(list);
        CouponCardUpdateEvent update = new CouponCardUpdateEvent();
        update.activityRef = new WeakReference<>(activity);
        update.recommendItemClicked = recommendItem(list, clicked);
        update.itemCouponCard = new RecommendResp.ItemCouponCard();
        update.itemCouponCard.shopName = "海边果园";
        update.itemCouponCard.reduceText = "8";
        update.itemCouponCard.thresholdText = "满50可用";
        WDMessager.getInstance().post("coupon_card_update", update);
        GoodsPage.settle();
        // The coupon card sits in the row after the clicked card and shows the reduce text with ¥
        // in front, then the threshold text, then the shop name.
        assertEquals(List.of("¥8", "满50可用", "海边果园"), texts(list.findViewHolderForAdapterPosition(clicked + 1).itemView));
    }
}
