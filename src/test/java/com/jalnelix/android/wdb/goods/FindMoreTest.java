/*
 * Tests the image pager's overscroll into the find-more page and that page's paging and failure
 * view. Each test starts from a fresh server and closes its pages afterwards through GoodsPage.
 * The first test drives a real touch drag through the detail activity's window, so the pager sees
 * the same events a finger would produce. The find-more activity that drag starts is not launched
 * by Robolectric, so its recorded intent is handed to a new activity controller. Cards are
 * collected by adapter position across scrolls, so a card seen on several screens counts once.
 */
package com.jalnelix.android.wdb.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jalnelix.android.wdb.business.common.recommend.holder.StaggeredRecommendV1ViewHolder;
import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.goods.activity.GoodsHeadRecommendActivity;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** Swiping past the last picture, and the find-more page it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class FindMoreTest {
    @Before
    public void freshServer() {
        // Each test needs server state untouched by earlier tests, for example the find-more
        // paging position.
        GoodsPage.freshServer();
    }

    @After
    public void closePages() {
        GoodsPage.closePages();
    }

    @Test
    public void swipingPastTheLastPictureOpensFindMoreWithOtherShopsItemsPageByPage() {
        GoodsDetailActivity detail = GoodsPage.open(GoodsPage.NORMAL_ITEM);
        View refresh = detail.findViewById(R.id.refreshLayout);
        ViewPager2 pager = refresh.findViewById(R.id.viewpager);

        // a swipe on the first picture turns the page and opens nothing
        drag(detail, pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());

        // Jumping without animation to the last picture leaves no page to turn, so the next drag
        // overscrolls and opens find-more.
        pager.setCurrentItem(pager.getAdapter().getItemCount() - 1, false);
        GoodsPage.settle();
        drag(detail, pager);

        // Robolectric only records started activities; this returns the intent the detail page
        // started, or null.
        Intent findMore = shadowOf(detail).getNextStartedActivity();
        assertNotNull(findMore);
        assertEquals(GoodsHeadRecommendActivity.class.getName(), findMore.getComponent().getClassName());
        assertEquals("1001", findMore.getStringExtra("itemId"));
        assertEquals("501", findMore.getStringExtra("shopId"));

        GoodsHeadRecommendActivity page = GoodsPage.keep(Robolectric.buildActivity(GoodsHeadRecommendActivity.class, findMore).setup());
        GoodsPage.settle();
        WdRecyclerView content = page.findViewById(R.id.content_rcv);
        RecyclerView list = (RecyclerView) content.getContentView();
        // TreeMap keeps entries ordered by adapter position, so firstScreen's values run in list
        // order.
        Map<Integer, View> firstScreen = new TreeMap<>();
        Map<Integer, String> cards = new TreeMap<>();
        collectCards(list, firstScreen, cards);
        // first page: 6 items of other shops, in two columns
        assertEquals(6, cards.size());
        List<View> first = new ArrayList<>(firstScreen.values());
        // Cards 0 and 1 sit in different columns and card 2 returns under card 0: two columns.
        assertTrue(first.get(0).getLeft() != first.get(1).getLeft());
        assertEquals(first.get(0).getLeft(), first.get(2).getLeft());

        // Half a list height per step, at most 20 steps, until the end footer shows; cards are
        // gathered after each step because scrolled-off views are recycled.
        for (int i = 0; i < 20 && !GoodsPage.visibleTexts(page).contains("已经划到底咯 ~"); i++) {
            list.scrollBy(0, list.getHeight() / 2);
            GoodsPage.settle();
            collectCards(list, new TreeMap<>(), cards);
        }
        // the pull-up at the end brought the second page's one item, then an empty page
        assertEquals(Set.of("红心蜜柚 5斤装", "芒果 10斤 现摘现发", "百香果 3斤", "赣南脐橙 5斤装", "阳光玫瑰葡萄 2斤",
                "徐香猕猴桃 24个", "烟台红富士苹果 5斤"), new HashSet<>(cards.values()));
        // Seven positions with seven distinct titles: no item was listed twice across the two
        // pages.
        assertEquals(7, cards.size());
        assertTrue(GoodsPage.visibleTexts(page).contains("已经划到底咯 ~"));
        assertEquals(View.GONE, page.findViewById(R.id.no_data_layout).getVisibility());
    }

    @Test
    public void findMoreShowsItsNoDataViewWhenTheFirstPageFails() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GoodsHeadRecommendActivity.class);
        intent.putExtra("itemId", "1001");
        intent.putExtra("shopId", "501");
        String gateway = System.getProperty("thor.gateway");
        // Nothing listens on port 1, so the first page's request fails.
        System.setProperty("thor.gateway", "http://127.0.0.1:1");
        try {
            GoodsHeadRecommendActivity page = GoodsPage.keep(Robolectric.buildActivity(GoodsHeadRecommendActivity.class, intent).setup());
            GoodsPage.settle();
            assertEquals(View.VISIBLE, page.findViewById(R.id.no_data_layout).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.content_rcv).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.loading_view).getVisibility());
        } finally {
            // Restored in finally so later tests reach the test server even if an assertion fails.
            System.setProperty("thor.gateway", gateway);
        }
    }

    /** The cards on screen: their views and their titles, by list position. */
    private static void collectCards(RecyclerView list, Map<Integer, View> views, Map<Integer, String> titles) {
        // Only attached children are visited, so each call sees just the cards currently laid out.
        for (int c = 0; c < list.getChildCount(); c++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(c));
            if (holder instanceof StaggeredRecommendV1ViewHolder) {
                views.put(holder.getAdapterPosition(), holder.itemView);
                // The title is taken as the card root's second child, which ties this helper to
                // the card layout.
                titles.put(holder.getAdapterPosition(), ((TextView) ((ViewGroup) holder.itemView).getChildAt(1)).getText().toString());
            }
        }
    }

    /** A finger drags leftwards across the middle of the view, through the activity's window. */
    private static void drag(Activity activity, View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        float y = xy[1] + view.getHeight() / 2f;
        // The drag starts 20 px inside the right edge so the whole 600 px travel stays over the
        // pager.
        float x = xy[0] + view.getWidth() - 20;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twelve moves of 50 px, one every 16 ms, give a steady leftward swipe of 600 px over 192
        // ms.
        for (int i = 1; i <= 12; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x - i * 50, y, 0));
        }
        // The lift comes 16 ms after the last move at the same x, so the pager sees no extra fling
        // distance.
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 13 * 16, MotionEvent.ACTION_UP, x - 600, y, 0));
        // Lets the pager finish its page change or overscroll handling before the caller inspects
        // the result.
        GoodsPage.settle();
    }
}
