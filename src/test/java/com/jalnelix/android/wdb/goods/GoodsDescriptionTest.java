/*
 * Robolectric tests that open the goods page against a freshly started goods server and check its
 * description section: which rows it lists, where each row's tap routes, the coupon claim for
 * signed-in and signed-out buyers, and how a long description folds behind a "show more" row.
 * Before each test the server restarts with the buyer signed out and the route record is emptied.
 * After each test the pages kept by open() are ended. The helpers descriptionRows and find scroll
 * the list from the top in steps, settling the main looper between steps, because only attached
 * holders can be read. Route assertions read the newest intent in RouteUtils.REQUESTS.
 */
package com.jalnelix.android.wdb.goods;

import static com.jalnelix.android.wdb.goods.GoodsPage.lastRoute;
import static com.jalnelix.android.wdb.goods.GoodsPage.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.goods.adapter.DescriptionAdapter;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.login.WdLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import goods.description.AlbumHolder;
import goods.description.ClickHolder;
import goods.description.CouponViewHolder;
import goods.description.FoldPicViewHolder;
import goods.description.GroupViewHolder;
import goods.description.GoodsViewHolder2;
import goods.description.ImageHolder;
import goods.description.NotesHolder;
import goods.description.TableHolder;
import goods.description.TagsHolder;
import goods.description.TextHolder;
import goods.description.VideoHolder;

/** The item description rows, and claiming a coupon inside the description. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class GoodsDescriptionTest {
    @Before
    public void freshServer() {
        // A new server puts coupon stock and fetch records back to the data, so a claim made in
        // one test cannot make another test's coupon look taken.
        GoodsPage.freshServer();
        // Emptying the route record lets "last route" mean only a tap made by this test.
        RouteUtils.REQUESTS.clear();
    }

    @After
    public void closePages() {
        // Kept pages are ended so that a later test's sign-in or bus message reaches none of them.
        GoodsPage.closePages();
    }

    @Test
    public void descriptionShowsTheItemsBlocksAsRows() {
        GoodsDetailActivity activity = GoodsPage.open(GoodsPage.NORMAL_ITEM);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> shown = descriptionRows(list);
        // The order is adapter-position order, because descriptionRows keys its rows by position.
        // Image and video rows carry no text, so their brackets are empty.
        assertEquals(List.of(
                "header[商品详情]",
                "text[今年头采明前龙井，芽叶细嫩，清香持久。]",
                "image[]",
                "image[]",
                "video[]",
                "coupon[20, 满199减20, 店铺券, 店铺券, 立即领取]",
                "goods[青瓷盖碗 手工茶具, ¥88]",
                "goods[红心蜜柚 5斤装, ¥39.9]",
                "text[冲泡建议：80℃水温，先注水后投茶。]",
                "tags[绿茶]"), shown);
    }

    @Test
    public void descriptionRowsOpenTheirTargets() {
        GoodsDetailActivity activity = GoodsPage.open(GoodsPage.NORMAL_ITEM);
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        // The predicate that accepts anything returns the first ImageHolder reached from the top.
        // Its tap opens the comment_image viewer, with the picture list in the "listUrl" extra.
        ImageHolder plain = find(list, ImageHolder.class, h -> true);
        plain.itemView.findViewById(R.id.description_img).performClick();
        Uri viewer = lastRoute();
        assertEquals("comment_image", viewer.getHost());
        assertTrue(RouteUtils.REQUESTS.get(RouteUtils.REQUESTS.size() - 1).getStringArrayListExtra("listUrl").get(0).endsWith("/img/d1001-1.jpg"));

        // Asking for a larger adapter position than the first image's returns the next image. That
        // image has a link, so its tap routes to h5 with the target in the url query.
        ImageHolder linked = find(list, ImageHolder.class, h -> h.getAdapterPosition() > plain.getAdapterPosition());
        linked.itemView.findViewById(R.id.description_img).performClick();
        Uri h5 = lastRoute();
        assertEquals("h5", h5.getHost());
        assertTrue(h5.getQueryParameter("url"), h5.getQueryParameter("url").endsWith("/promo/spring-tea"));

        GoodsViewHolder2 goods = find(list, GoodsViewHolder2.class, h -> true);
        goods.itemView.performClick();
        // The goods row is checked through the full intent, not lastRoute, because its target is
        // named by the component class as well as by the data's product_id.
        Intent goodsPage = RouteUtils.REQUESTS.get(RouteUtils.REQUESTS.size() - 1);
        assertEquals("1005", goodsPage.getData().getQueryParameter("product_id"));
        assertEquals(GoodsDetailActivity.class.getName(), goodsPage.getComponent().getClassName());

        TagsHolder tags = find(list, TagsHolder.class, h -> true);
        ViewGroup tagsLayout = tags.itemView.findViewById(R.id.wdb_goods_detail_introduce_tags_fl);
        // The first child of the tag layout is the first tag. Its filter route carries the
        // category id and name and the shop id, and sets FLAG_ACTIVITY_CLEAR_TOP.
        tagsLayout.getChildAt(0).performClick();
        Intent filter = RouteUtils.REQUESTS.get(RouteUtils.REQUESTS.size() - 1);
        assertEquals("commodity_filter", filter.getData().getHost());
        assertEquals("1", filter.getData().getQueryParameter("categoryId"));
        assertEquals("绿茶", filter.getData().getQueryParameter("categoryName"));
        assertEquals("501", filter.getData().getQueryParameter("shopId"));
        assertTrue((filter.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void signedInBuyerClaimsTheDescriptionCoupon() {
        // The buyer goes through LoginHelper before the page opens, and the looper is settled, so
        // the claim below starts from the signed-in state the test name describes.
        LoginHelper.checkLogin(org.robolectric.RuntimeEnvironment.getApplication(), null);
        GoodsPage.settle();
        GoodsDetailActivity activity = GoodsPage.open(GoodsPage.NORMAL_ITEM);
        CouponViewHolder coupon = find(activity.findViewById(R.id.recycler_view), CouponViewHolder.class, h -> true);
        // The button starts with its claim label, so the GONE check below shows that the claim
        // changed it.
        assertEquals("立即领取", coupon.getButton.getText().toString());

        coupon.getButton.performClick();
        // The claim answer comes back through the main looper. Without settle, neither the toast
        // nor the hidden button would be there yet.
        GoodsPage.settle();

        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, coupon.getButton.getVisibility());
        // the server keeps the fetch: a page opened later shows the coupon as taken
        GoodsDetailActivity again = GoodsPage.open(GoodsPage.NORMAL_ITEM);
        CouponViewHolder later = find(again.findViewById(R.id.recycler_view), CouponViewHolder.class, h -> true);
        assertEquals(View.GONE, later.getButton.getVisibility());
    }

    @Test
    public void signedOutBuyerSignsInAndTheClaimResumes() {
        // The sign-in counter is read first, so the check below counts only the request made by
        // this tap, whatever earlier tests in the JVM added.
        int signIns = LoginHelper.SIGN_IN_REQUESTS.get();
        GoodsDetailActivity activity = GoodsPage.open(GoodsPage.NORMAL_ITEM);
        CouponViewHolder coupon = find(activity.findViewById(R.id.recycler_view), CouponViewHolder.class, h -> true);

        coupon.getButton.performClick();
        GoodsPage.settle();

        // A single tap both asks for sign-in and, once sign-in is done, carries the claim through.
        // No second tap is made.
        assertEquals(signIns + 1, LoginHelper.SIGN_IN_REQUESTS.get());
        assertTrue(WdLogin.getInstance().isLogin());
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, coupon.getButton.getVisibility());
    }

    @Test
    public void aClaimTheServerRefusesShowsItsAnswerAndKeepsTheButton() {
        LoginHelper.checkLogin(org.robolectric.RuntimeEnvironment.getApplication(), null);
        GoodsPage.settle();
        // Both pages are opened before any claim, so each binds the coupon while it can still be
        // claimed. After the first page claims, the second page's holder is out of date.
        GoodsDetailActivity first = GoodsPage.open(GoodsPage.NORMAL_ITEM);
        GoodsDetailActivity second = GoodsPage.open(GoodsPage.NORMAL_ITEM);
        CouponViewHolder stale = find(second.findViewById(R.id.recycler_view), CouponViewHolder.class, h -> true);
        CouponViewHolder taken = find(first.findViewById(R.id.recycler_view), CouponViewHolder.class, h -> true);
        taken.getButton.performClick();
        GoodsPage.settle();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        // the second page still offers the coupon; the buyer's limit is 1, so the server refuses
        stale.getButton.performClick();
        GoodsPage.settle();

        // A refused claim shows the server's own message as the toast.
        assertEquals("您已领取过该优惠券", ShadowToast.getTextOfLatestToast());
        // The button stays visible and keeps its label, so the buyer can still see and tap it.
        assertEquals(View.VISIBLE, stale.getButton.getVisibility());
        assertEquals("立即领取", stale.getButton.getText().toString());
    }

    @Test
    public void aLongDescriptionFoldsBehindShowMoreAndItsOtherBlocksOpenTheirPages() {
        // Item 1005 has the long description, with blocks of every other kind ahead of its
        // pictures.
        GoodsDetailActivity activity = GoodsPage.open("1005");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // strip turns the "more" row into a plain "more" whatever texts it shows, so the expected
        // list need not name them.
        List<String> folded = descriptionRows(list);
        // WDBDetailFoldConfig.picNum is 6: the rows after the 6th picture wait behind "show more"
        assertEquals(List.of("header[商品详情]", "group[青瓷盖碗 两人拼, 2人拼团价, ¥68, ¥88, 去拼团]",
                "notes[盖碗泡茶三步法, 1520, 86]", "album[]", "table[材质, 高白泥, 容量, 150ml]", "fold[烧制工艺]",
                "image[]", "image[]", "image[]", "image[]", "image[]", "image[]", "more"), strip(folded));

        // The route record is emptied here, so each lastRoute below reads the tap just made.
        RouteUtils.REQUESTS.clear();
        find(list, GroupViewHolder.class, h -> true).itemView.performClick();
        assertEquals("h5", lastRoute().getHost());
        // The group row's h5 route carries a path query, not a url query.
        assertTrue(lastRoute().getQueryParameter("path").endsWith("/group/1005"));
        find(list, NotesHolder.class, h -> true).itemView.performClick();
        assertTrue(lastRoute().getQueryParameter("path").endsWith("/notes/n1005"));
        ViewGroup album = find(list, AlbumHolder.class, h -> true).itemView.findViewById(R.id.album_contain);
        // The album's second picture has a link and opens h5. The first picture opens the image
        // viewer.
        album.getChildAt(1).performClick();
        assertTrue(lastRoute().getQueryParameter("url").endsWith("/promo/tea-set"));
        album.getChildAt(0).performClick();
        assertEquals("comment_image", lastRoute().getHost());
        FoldPicViewHolder fold = find(list, FoldPicViewHolder.class, h -> true);
        View foldImage = fold.itemView.findViewById(R.id.content_img);
        // The fold row's picture stays hidden until the row itself is tapped.
        assertEquals(View.GONE, foldImage.getVisibility());
        fold.itemView.performClick();
        assertEquals(View.VISIBLE, foldImage.getVisibility());

        // Tapping "show more" loads the rest of the rows. settle lets them bind before they are
        // read again.
        find(list, ClickHolder.class, h -> true).itemView.performClick();
        GoodsPage.settle();
        List<String> unfolded = strip(descriptionRows(list));
        assertEquals(List.of("image[]", "text[手工拉坯，每只釉色略有不同。]", "tags[茶具]"),
                unfolded.subList(unfolded.size() - 3, unfolded.size()));
        // The count checks the whole unfolded list, not only its last three rows.
        assertEquals(15, unfolded.size());
    }

    @Test
    public void rowsAfterExactlyTheFoldedPicturesWaitBehindShowMore() {
        // Item 1002 has exactly six pictures and then a text, so the fold falls right after its
        // sixth picture.
        GoodsDetailActivity activity = GoodsPage.open("1002");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(List.of("header[商品详情]", "image[]", "image[]", "image[]", "image[]", "image[]", "image[]", "more"),
                strip(descriptionRows(list)));
        find(list, ClickHolder.class, h -> true).itemView.performClick();
        GoodsPage.settle();
        List<String> unfolded = strip(descriptionRows(list));
        // The text that followed the sixth picture shows only after "show more" is tapped.
        assertEquals("text[产自太湖洞庭山。]", unfolded.get(unfolded.size() - 1));
    }

    /** The description rows of the page, top to bottom, each as its kind and its visible texts (scrolls to the end). */
    private static List<String> descriptionRows(RecyclerView list) {
        // Reading starts from the top after settling, so that the first rows are bound and
        // attached.
        list.scrollToPosition(0);
        GoodsPage.settle();
        // Keying by adapter position drops rows seen again on overlapping scrolls, and the TreeMap
        // gives them back top to bottom.
        Map<Integer, String> rows = new TreeMap<>();
        // The 60 steps are a bound on the scrolling, in case the list never reports its end.
        for (int i = 0; i < 60; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                View child = list.getChildAt(c);
                RecyclerView.ViewHolder holder = list.getChildViewHolder(child);
                String kind = kind(holder);
                if (kind != null) {
                    // texts returns a list whose toString has the form "[a, b]", which gives rows
                    // such as "coupon[20, 满199减20, ...]".
                    rows.put(holder.getAdapterPosition(), kind + texts(child));
                }
            }
            if (!list.canScrollVertically(1)) {
                break;
            }
            // Each step is half the list's height, so every row is attached during at least one
            // pass.
            list.scrollBy(0, list.getHeight() / 2);
            GoodsPage.settle();
        }
        return new ArrayList<>(rows.values());
    }

    private static List<String> strip(List<String> rows) {
        List<String> out = new ArrayList<>();
        for (String row : rows) {
            // A "more" row's texts are dropped here, leaving only its kind.
            out.add(row.equals("more[]") || row.startsWith("more[") ? "more" : row);
        }
        return out;
    }

    /** Scrolls the list from its top until an attached holder of the type matches, and returns it. */
    static <T> T find(RecyclerView list, Class<T> type, Predicate<T> match) {
        // find also starts from the top, so the first match is the one highest in the list.
        list.scrollToPosition(0);
        GoodsPage.settle();
        for (int i = 0; i < 60; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(c));
                // isInstance is tested before match, so the predicate only ever gets a holder of
                // the asked type.
                if (type.isInstance(holder) && match.test(type.cast(holder))) {
                    return type.cast(holder);
                }
            }
            if (!list.canScrollVertically(1)) {
                break;
            }
            // Steps of a third of the height overlap more than descriptionRows' half steps, so a
            // matching holder is attached at some pass.
            list.scrollBy(0, list.getHeight() / 3);
            GoodsPage.settle();
        }
        // find reaches this point once the list's end is reached, or after 60 steps, with no
        // match.
        throw new AssertionError("no " + type.getSimpleName() + " in the list");
    }

    /**
     * kind returns null for holders outside the description, and descriptionRows leaves those out.
     */
    private static String kind(RecyclerView.ViewHolder holder) {
        if (holder instanceof DescriptionAdapter.SimpleViewHolder) {
            return "header";
        }
        if (holder instanceof TextHolder) {
            return "text";
        }
        if (holder instanceof ImageHolder) {
            return "image";
        }
        if (holder instanceof VideoHolder) {
            // Any listing that passes a video row also checks that the row has its video container
            // and has been laid out with a height.
            assertNotNull(holder.itemView.findViewById(R.id.video_container));
            assertTrue(holder.itemView.getHeight() > 0);
            return "video";
        }
        if (holder instanceof CouponViewHolder) {
            return "coupon";
        }
        if (holder instanceof GoodsViewHolder2) {
            return "goods";
        }
        if (holder instanceof TagsHolder) {
            return "tags";
        }
        if (holder instanceof GroupViewHolder) {
            return "group";
        }
        if (holder instanceof NotesHolder) {
            return "notes";
        }
        if (holder instanceof AlbumHolder) {
            return "album";
        }
        if (holder instanceof TableHolder) {
            return "table";
        }
        if (holder instanceof FoldPicViewHolder) {
            return "fold";
        }
        if (holder instanceof ClickHolder) {
            return "more";
        }
        return null;
    }

}
