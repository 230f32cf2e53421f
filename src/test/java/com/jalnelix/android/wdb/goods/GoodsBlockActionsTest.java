/*
 * Robolectric tests that open goods detail pages for items served by a fresh test server, tap one
 * block's action each, and check what follows: toasts, clipboard text, calendar provider rows,
 * recorded route intents, routed module screens and dialog fragments. Every test opens a page
 * through GoodsPage.open and taps through click, which moves the clock past the fast-click window
 * and lets pending answers settle. Routed screens are rebuilt from the last recorded route intent,
 * while the delivery address dialog is started for a result that returnResult hands back to the
 * page. setUp clears the recorded requests and tearDown closes pages and signs out, so no test
 * sees another's routes, sign-in or server state.
 */
package com.jalnelix.android.wdb.goods;

import static com.jalnelix.android.wdb.goods.GoodsPage.find;
import static com.jalnelix.android.wdb.goods.GoodsPage.findText;
import static com.jalnelix.android.wdb.goods.GoodsPage.lastRoute;
import static com.jalnelix.android.wdb.goods.GoodsPage.open;
import static com.jalnelix.android.wdb.goods.GoodsPage.text;
import static com.jalnelix.android.wdb.goods.GoodsPage.texts;
import static com.jalnelix.android.wdb.goods.GoodsPage.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.goods.bean.address.Address;
import com.jalnelix.android.wdb.goods.dialog.AutoFetchCouponDialog;
import com.jalnelix.android.wdb.goods.dialog.DeliveryAddressDialogActivity;
import com.jalnelix.android.wdb.goods.dialog.WeightDescDialogInGood;
import com.jalnelix.android.wdb.goods.view.AddressSelView;
import com.jalnelix.android.wdb.route.RouteUtils;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Goods block actions: each from the goods page of an item of the server data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class GoodsBlockActionsTest {
    /** Item with preheat, share-assist, inflate coupon, instalment, member guidance, weight refund, tax and card shop. */
    private static final String BLOCK_ITEM = "1201";
    /**
     * Expected title of the calendar event the remind action writes for BLOCK_ITEM; it has to
     * match that item's name in the server data.
     */
    private static final String BLOCK_ITEM_NAME = "狮峰龙井 预售 200g 罐装";

    @Before
    public void setUp() {
        // A fresh server per test, so coupon stock, fetches and the recent address start from the data.
        GoodsPage.freshServer();
        // routes, lastH5Url and openRouted read the most recent matching entry, so a leftover
        // route from an earlier test could satisfy an assertion that this test's tap never earned.
        RouteUtils.REQUESTS.clear();
        // The sku test reads the last entry of this list, which must come from its own tap.
        WdTransaction.requests.clear();
    }

    @After
    public void tearDown() {
        // Closed pages stop hearing sign-ins, so they don't reload against later tests' servers.
        GoodsPage.closePages();
        // Several tests sign in with user "7", while the coupon sign-in test and the new-buyer
        // coupon tests need to start signed out.
        WdLogin.getInstance().signOut();
    }

    @Test
    public void copyTitle_popupPutsItemNameOnClipboard() {
        // Item "1001" carries the plain blocks (rank, shop coupons, saved addresses, parameters)
        // that BLOCK_ITEM does not.
        GoodsDetailActivity page = open("1001");
        click(page.findViewById(R.id.txt_commodity_name));
        // Tapping the name must show a popup; the application shadow returns the most recent popup
        // window shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's whole content view is the copy action: one tap copies the name and dismisses
        // the popup.
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("明前龙井 头采绿茶 250g 礼盒装", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void preheatRemindMe_addsCalendarEventThenCancelRemovesIt() {
        // Permissions are set before the page opens so the remind tap can write to the calendar
        // provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
        GoodsDetailActivity page = open(BLOCK_ITEM);
        assertEquals("预售价", text(page, R.id.pre_title_tv));
        assertEquals("¥99", text(page, R.id.label_price_tv));
        // a pre-sale line, no flash sale: no countdown
        assertFalse(page.findViewById(R.id.cut_down_time).isShown());
        TextView remind = view(page, R.id.tv_promotion_notify);
        assertTrue(remind.isShown());
        assertEquals("提醒我", remind.getText().toString());

        // The first tap writes an event with a reminder, and the label flips to the cancel text.
        click(remind);
        assertEquals("提醒设置成功，会在活动开始前5分钟通知您", ShadowToast.getTextOfLatestToast());
        assertEquals("取消提醒", remind.getText().toString());
        // The event's _id column is read so the reminder row can be matched to it below.
        List<String[]> events = calendarRows("events", "title", "description", "dtstart", "_id");
        assertEquals(1, events.size());
        assertEquals(BLOCK_ITEM_NAME, events.get(0)[0]);
        // The description ends with the item's link carrying calendarWake=1; the actual value is
        // the failure message.
        assertTrue(events.get(0)[1], events.get(0)[1].endsWith("/item/1201?calendarWake=1"));
        // dtstart is compared as the string the cursor returns for the millisecond column, taken
        // as it stands from the item's data.
        assertEquals("1893456000000", events.get(0)[2]);
        List<String[]> reminders = calendarRows("reminders", "event_id", "minutes");
        // The reminder belongs to the event written above, and its minutes value of 5 matches the
        // five minutes promised in the toast.
        assertEquals(events.get(0)[3], reminders.get(0)[0]);
        assertEquals("5", reminders.get(0)[1]);

        // A second tap on the same label cancels: the toast changes, the label flips back and the
        // events table is empty again.
        click(remind);
        assertEquals("您已取消提醒", ShadowToast.getTextOfLatestToast());
        assertEquals("提醒我", remind.getText().toString());
        assertEquals(0, calendarRows("events", "title").size());
    }

    @Test
    public void preheatRemindMe_withoutCalendarPermissionAddsNothing() {
        // With calendar access denied the tap must leave both the label and the events table
        // untouched.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
        GoodsDetailActivity page = open(BLOCK_ITEM);
        TextView remind = view(page, R.id.tv_promotion_notify);
        click(remind);
        assertEquals("提醒我", remind.getText().toString());
        assertEquals(0, calendarRows("events", "title").size());
    }

    @Test
    public void shopCoupons_signInThenDialogFetchesAndUsesCoupon() throws Exception {
        GoodsDetailActivity page = open("1001");
        // The sign-in counter is static and never reset here, so the check compares against the
        // value read just before the tap.
        int signIns = LoginHelper.SIGN_IN_REQUESTS.get();
        click(page.findViewById(R.id.coupon_rl));
        // Signed out: the sign-in stand-in runs, and the row's action resumes after it.
        assertEquals(signIns + 1, LoginHelper.SIGN_IN_REQUESTS.get());
        // After the sign-in flow the row's action resumes, which is why a coupon dialog route
        // exists for the next line.
        assertTrue(WdLogin.getInstance().isLogin());
        // The coupon list is a separate module screen, built from the route intent the tap
        // recorded.
        Activity dialog = openRouted("goods_coupon_dialog");
        // The dialog receives the shop id of item 1001, the same shop whose coupons it lists.
        assertEquals("501", dialog.getIntent().getStringExtra("shopId"));
        List<String> texts = GoodsPage.visibleTexts(dialog);
        assertTrue(texts.toString(), texts.contains("可领取优惠券"));
        assertTrue(texts.toString(), texts.contains("满199减20"));
        assertTrue(texts.toString(), texts.contains("无门槛5元"));
        assertFalse(texts.toString(), texts.contains("已领取优惠券"));

        // rowView climbs from the coupon's label to its own list row, so the fetch button pressed
        // belongs to that coupon and not another.
        click(rowView(dialog, "满199减20", R.id.courtesy_card_get));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        texts = GoodsPage.visibleTexts(dialog);
        assertTrue(texts.toString(), texts.contains("已领取优惠券"));
        // After a fetch the same row swaps its get button for a use button, and the section header
        // switches to the fetched title.
        View use = rowView(dialog, "满199减20", R.id.useful_goods_get);
        assertTrue(use.isShown());
        assertFalse(rowView(dialog, "满199减20", R.id.courtesy_card_get).isShown());

        click(use);
        // The use button opens the coupon's use page under this test's server address.
        assertEquals(base() + "/coupon/1101/use", lastH5Url());
    }

    @Test
    public void shopCoupons_secondFetchFromStaleListAnswersAsServerSays() throws Exception {
        // Signed in first, so each row tap opens the dialog at once with no sign-in step.
        WdLogin.getInstance().signIn("7");
        GoodsDetailActivity page = open("1001");
        click(page.findViewById(R.id.coupon_rl));
        // Two dialogs are opened before either fetches, so the second holds a list that does not
        // know about the first fetch.
        Activity first = openRouted("goods_coupon_dialog");
        click(page.findViewById(R.id.coupon_rl));
        Activity second = openRouted("goods_coupon_dialog");
        click(rowView(first, "满199减20", R.id.courtesy_card_get));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // The stale list still offers the button; the toast shows the answer comes from the
        // server's reply and not from the list's local state.
        click(rowView(second, "满199减20", R.id.courtesy_card_get));
        assertEquals("您已领取过该优惠券", ShadowToast.getTextOfLatestToast());
        // The sold-out coupon offers no fetch button.
        assertFalse(rowView(second, "满99减10", R.id.courtesy_card_get).isShown());
        // Never fetched, it shows none left (3), not fetched (2), and no use link.
        View soldOut = rowView(second, "满99减10", R.id.coupon_container);
        // The background is checked by the drawable resource it was created from, since the
        // drawable objects themselves can't be compared.
        assertEquals(R.drawable.wdb_goods_coupon_bg_buyed, shadowOf(soldOut.getBackground()).getCreatedFromResId());
        assertFalse(rowView(second, "满99减10", R.id.useful_goods_get).isShown());
    }

    @Test
    public void couponRow_fastSecondTapOpensNoSecondDialog() {
        WdLogin.getInstance().signIn("7");
        GoodsDetailActivity page = open("1001");
        // Opening the page may itself count as a tap, so the clock moves one second before the
        // first click; the second click then lands inside the window.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Both clicks skip the click helper on purpose: it would advance the clock between them
        // and let the second tap through.
        page.findViewById(R.id.coupon_rl).performClick();
        page.findViewById(R.id.coupon_rl).performClick();
        GoodsPage.settle();
        assertEquals(1, routes("goods_coupon_dialog").size());
    }

    @Test
    public void couponAndAddressDialogs_unreachableServerShowsRetryThatReloads() throws Exception {
        WdLogin.getInstance().signIn("7");
        GoodsDetailActivity page = open("1001");
        click(page.findViewById(R.id.coupon_rl));
        // The server stops after the tap but before the dialog screen is built, so the dialog's
        // load on creation fails and shows its retry button.
        GoodsPage.stopServer();
        Activity coupons = openRouted("goods_coupon_dialog");
        View couponRetry = coupons.findViewById(R.id.refresh_button);
        assertTrue(couponRetry.isShown());
        // The address dialog is opened while the server is still down, so it too shows its own
        // retry view.
        Activity addresses = openAddressDialog(page);
        View addressRetry = addresses.findViewById(R.id.retry_tv);
        assertTrue(addressRetry.isShown());

        // Each retry reloads on its own: once the server is back, the button hides and the list
        // from the data appears.
        GoodsPage.startServer();
        click(couponRetry);
        assertFalse(couponRetry.isShown());
        assertTrue(GoodsPage.visibleTexts(coupons).contains("满199减20"));
        click(addressRetry);
        assertFalse(addressRetry.isShown());
        assertTrue(GoodsPage.visibleTexts(addresses).contains("浙江省 杭州市 上城区 湖滨街道 延安路 100 号"));
    }

    @Test
    public void shareAssistCoupon_opensInPageWebView() {
        // Signed in so the share-assist coupon opens in the page instead of asking for sign-in.
        WdLogin.getInstance().signIn("7");
        GoodsDetailActivity page = open(BLOCK_ITEM);
        TextView content = view(page, R.id.show_coupon_content_tv);
        assertEquals("分享3人助力即可领取5元无门槛券", content.getText().toString());
        click(page.findViewById(R.id.show_coupon_rl));
        // find searches the page's decor view for the first WebView, which only exists once the
        // tap has opened it.
        android.webkit.WebView web = find(page.getWindow().getDecorView(), android.webkit.WebView.class);
        assertTrue(web.isShown());
        // The WebView shadow records the last URL it was asked to load: the item's assist page.
        assertEquals(base() + "/assist/1201", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void inflateCoupon_opensItsUrl() {
        GoodsDetailActivity page = open(BLOCK_ITEM);
        click(page.findViewById(R.id.inflate_coupon_rl));
        assertEquals(base() + "/inflate/1201", lastH5Url());
    }

    @Test
    public void rankRow_opensRankUrl() {
        GoodsDetailActivity page = open("1001");
        // The rank row joins the board label and the position into one line of text.
        assertEquals("[绿茶热卖榜第3名]第3名", text(page, R.id.rank_content_tv));
        click(page.findViewById(R.id.rank_info_rl));
        assertEquals(base() + "/rank/green-tea", lastH5Url());
    }

    @Test
    public void instalmentRow_opensInstalmentUrl() {
        GoodsDetailActivity page = open(BLOCK_ITEM);
        assertEquals("花呗分3期 每期¥42.67", text(page, R.id.instalment_content_tv));
        click(page.findViewById(R.id.instalment_rl));
        assertEquals(base() + "/instalment/1201", lastH5Url());
    }

    @Test
    public void memberGuidance_opensMemberUrl() {
        GoodsDetailActivity page = open(BLOCK_ITEM);
        View card = page.findViewById(R.id.member_guidance_view);
        assertTrue(card.isShown());
        // text(card, id) reads inside the guidance card only, so a same-id view elsewhere on the
        // page can't match.
        assertEquals("成为会员", text(card, R.id.as_member_tv));
        click(card.findViewById(R.id.as_member_tv));
        assertEquals(base() + "/member/501", lastH5Url());
    }

    @Test
    public void moreDiscounts_dialogListsPromotionsAndOpensThem() throws Exception {
        GoodsDetailActivity page = open(BLOCK_ITEM);
        click(page.findViewById(R.id.more_discount_rl));
        Activity dialog = openRouted("goods_promotion_dialog");
        List<String> texts = GoodsPage.visibleTexts(dialog);
        // Both promotion titles and their descriptions must be listed, in any order.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("满件折", "2件9折", "赠品", "买即送青瓷盖碗")));
        // The label itself has no click listener, so clickableRow climbs to the row that handles
        // taps.
        click(clickableRow(findText(dialog.getWindow().getDecorView(), "2件9折")));
        assertEquals(base() + "/promo/p2", lastH5Url());
        // The dialog's picture opens another goods page; the last goods_detail route must carry
        // product 1005.
        click(dialog.findViewById(R.id.pic_img));
        assertEquals("1005", routes("goods_detail").get(routes("goods_detail").size() - 1).getStringExtra("product_id"));
    }

    @Test
    public void moreDiscounts_rowWithoutUrlOpensNothing() throws Exception {
        GoodsDetailActivity page = open("1001");
        click(page.findViewById(R.id.more_discount_rl));
        Activity dialog = openRouted("goods_promotion_dialog");
        View row = findText(dialog.getWindow().getDecorView(), "满200减20");
        // A promotion without a URL shows no arrow, and tapping its row must route no h5 page at
        // all.
        assertFalse(rowView(dialog, "满200减20", R.id.img_arrow).isShown());
        click(clickableRow(row));
        assertTrue(routes("h5").isEmpty());
    }

    @Test
    public void newBuyerCashCoupon_fetchedOnceAndShown() {
        GoodsDetailActivity page = open(BLOCK_ITEM);
        // Opened signed out, the page shows no new-buyer coupon.
        assertNull(cashCouponDialog(page));
        // Signing in while the page is open makes it fetch the new-buyer coupon; settling lets
        // that answer arrive and the dialog show.
        LoginHelper.checkLogin(page, null);
        GoodsPage.settle();
        DialogFragment dialog = cashCouponDialog(page);
        assertNotNull(dialog);
        List<String> texts = texts(dialog.getDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("无门槛"));
        assertTrue(texts.toString(), texts.contains("今日有效"));

        // A second page for the same item, still signed in, shows no dialog: the coupon is handed
        // out only once.
        GoodsDetailActivity again = open(BLOCK_ITEM);
        assertNull(cashCouponDialog(again));
    }

    @Test
    public void bigSaleBanner_loadsFromServerAndOpensItsUrl() {
        GoodsDetailActivity page = open(BLOCK_ITEM);
        View banner = page.findViewById(R.id.big_sale_banner);
        assertTrue(banner.isShown());
        click(banner);
        assertEquals(base() + "/sale/year-end", lastH5Url());
    }

    @Test
    public void skuRow_chosenSkuRedrawsRowAndPrice() {
        GoodsDetailActivity page = open(BLOCK_ITEM);
        // Before any choice the sku row asks the buyer to pick a variant.
        assertEquals("请选择分类", text(page, R.id.sku_content_tv));
        click(page.findViewById(R.id.sku_rl));
        // The last transaction request records the kind of action first and the item id second.
        String[] request = WdTransaction.requests.get(WdTransaction.requests.size() - 1);
        assertEquals("sku", request[0]);
        assertEquals(BLOCK_ITEM, request[1]);
        // The chosen variant redraws the row's title, its content (variant;count) and the shown
        // price.
        assertEquals("已选", text(page, R.id.sku_title_tv));
        assertEquals("200g 罐装;1件", text(page, R.id.sku_content_tv));
        assertTrue(GoodsPage.visibleTexts(page).toString(), GoodsPage.visibleTexts(page).contains("¥118"));
    }

    @Test
    public void deliveryPlace_savedAddressReloadsItemAndBecomesRecent() throws Exception {
        WdLogin.getInstance().signIn("7");
        GoodsDetailActivity page = open("1001");
        // The signed-in user's recent address is shown on the delivery row before any dialog
        // opens.
        TextView place = view(page, R.id.receive_place_tv);
        assertEquals("浙江省 杭州市 西湖区 文新街道 学院路 18 号", place.getText().toString());

        Activity dialog = openAddressDialog(page);
        List<String> texts = GoodsPage.visibleTexts(dialog);
        assertTrue(texts.toString(), texts.contains("上海市 上海市 黄浦区 外滩街道 中山东一路 1 号"));
        // id 0 makes rowView return the whole list row, whose tap picks that address and finishes
        // the dialog.
        click(rowView(dialog, "上海市 上海市 黄浦区 外滩街道 中山东一路 1 号", 0));
        // The page only sees the pick once the dialog's result is handed back through
        // returnResult.
        returnResult(page, dialog);
        assertEquals("上海市 上海市 黄浦区 外滩街道 中山东一路 1 号", place.getText().toString());

        // The server now answers the chosen address first.
        Activity again = openAddressDialog(page);
        List<String> order = GoodsPage.visibleTexts(again);
        assertTrue(order.toString(), order.indexOf("上海市 上海市 黄浦区 外滩街道 中山东一路 1 号")
                < order.indexOf("浙江省 杭州市 西湖区 文新街道 学院路 18 号"));
    }

    @Test
    public void deliveryPlace_regionPickerWalksProvinceCityAreaTown() throws Exception {
        GoodsDetailActivity page = open("1001");
        Activity dialog = openAddressDialog(page);
        // Each tap moves the picker one level down (province, city, area, town), loading the next
        // level's names before the following tap.
        for (String region : new String[] {"浙江省", "杭州市", "西湖区", "文新街道"}) {
            click(findText(dialog.getWindow().getDecorView(), region));
        }
        returnResult(page, dialog);
        // A picked region joins its names with no spaces, unlike the saved addresses, which have
        // spaced parts.
        assertEquals("浙江省杭州市西湖区文新街道", text(page, R.id.receive_place_tv));

        // The server keeps the pick as the recent address: closed without a choice, the dialog's reload shows it again.
        Activity again = openAddressDialog(page);
        // Closing without a choice still finishes the dialog with a result, and the page keeps
        // showing the recent pick.
        click(again.findViewById(R.id.close_btn));
        returnResult(page, again);
        assertEquals("浙江省杭州市西湖区文新街道", text(page, R.id.receive_place_tv));
    }

    @Test
    public void deliveryPlace_aCityWithoutAreasDropsTheAreaPickedBefore() throws Exception {
        GoodsDetailActivity page = open("1001");
        Activity dialog = openAddressDialog(page);
        for (String region : new String[] {"浙江省", "杭州市", "西湖区"}) {
            click(findText(dialog.getWindow().getDecorView(), region));
        }
        // Tapping the city tab goes back one level, so a different city can replace the one picked
        // before.
        click(dialog.findViewById(R.id.city_txt));
        // The new city has no areas, so the result holds only province and city and the earlier
        // area is dropped.
        click(findText(dialog.getWindow().getDecorView(), "温州市"));
        returnResult(page, dialog);
        assertEquals("浙江省温州市", text(page, R.id.receive_place_tv));
    }

    @Test
    public void deliveryPlace_aSavedRegionHandedToThePickerOpensAtItsTowns() throws Exception {
        GoodsDetailActivity page = open("1001");
        Activity dialog = openAddressDialog(page);
        Address saved = new Address();
        saved.province = 33;
        saved.provinceName = "浙江省";
        saved.city = 3301;
        saved.cityName = "杭州市";
        saved.area = 330106;
        saved.areaName = "西湖区";
        ((AddressSelView) dialog.findViewById(R.id.address_select_rv)).setData(saved);
        GoodsPage.settle();
        // Settling first lets the town list load before the tab and the next tap are checked.
        assertEquals("西湖区", text(dialog, R.id.area_txt));
        click(findText(dialog.getWindow().getDecorView(), "文新街道"));
        returnResult(page, dialog);
        assertEquals("浙江省杭州市西湖区文新街道", text(page, R.id.receive_place_tv));
    }

    @Test
    public void notSoldHereBar_changeAddressToWhereItSells() throws Exception {
        WdLogin.getInstance().signIn("7");
        GoodsDetailActivity page = open(BLOCK_ITEM);
        View bar = page.findViewById(R.id.area_limit_bar);
        TextView time = view(page, R.id.delivery_time_tv);
        assertTrue(bar.isShown());
        assertEquals("该商品仅限上海市配送", time.getText().toString());

        // The not-sold bar opens the same address dialog as the delivery row, so the overload taps
        // the bar instead.
        Activity dialog = openAddressDialog(page, bar);
        click(rowView(dialog, "上海市 上海市 黄浦区 外滩街道 中山东一路 1 号", 0));
        returnResult(page, dialog);
        // Switching to an address in the allowed city hides the bar and replaces the limit notice
        // with the pre-sale delivery time.
        assertFalse(bar.isShown());
        assertEquals("预售 付款后15天内发货", time.getText().toString());
        assertEquals("上海市 上海市 黄浦区 外滩街道 中山东一路 1 号", text(page, R.id.receive_place_tv));
    }

    @Test
    public void deliveryServices_dialogShowsItemServices() throws Exception {
        GoodsDetailActivity page = open("1001");
        click(page.findViewById(R.id.delivery_service_rl));
        List<String> texts = GoodsPage.visibleTexts(openRouted("goods_delivery_service_dialog"));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("可到门店自提", "自提")));
    }

    @Test
    public void freight_dialogShowsPostage() throws Exception {
        GoodsDetailActivity page = open("1001");
        click(page.findViewById(R.id.delivery_fee_rl));
        List<String> texts = GoodsPage.visibleTexts(openRouted("goods_freight_dialog"));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("快递 免运费", "全国包邮（偏远地区除外）")));
    }

    @Test
    public void crossBorderTax_dialogShowsTaxRows() throws Exception {
        GoodsDetailActivity page = open(BLOCK_ITEM);
        assertEquals("进口税 预计¥12.80", text(page, R.id.cross_board_tax_tv));
        click(page.findViewById(R.id.cross_board_tax_ll));
        List<String> texts = GoodsPage.visibleTexts(openRouted("goods_tax_dialog"));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("进口税", "按行邮税税率计算", "¥12.80")));
    }

    @Test
    public void parameters_dialogShowsParametersAndPictureOpensViewer() throws Exception {
        GoodsDetailActivity page = open("1001");
        click(page.findViewById(R.id.parameter_rl));
        List<String> texts = GoodsPage.visibleTexts(openRouted("goods_parameter_dialog"));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("产地", "浙江杭州", "保质期", "18个月")));

        // A picture parameter opens the image viewer on its picture.
        page = open(BLOCK_ITEM);
        click(page.findViewById(R.id.parameter_rl));
        Activity dialog = openRouted("goods_parameter_dialog");
        click(rowView(dialog, "包装", R.id.content_img));
        List<Intent> viewer = routes("comment_image");
        assertEquals(base() + "/img/1201-pack.jpg", viewer.get(viewer.size() - 1).getStringArrayListExtra("listUrl").get(0));
    }

    @Test
    public void serviceGuarantee_dialogShowsProtectsOrElseBasicServices() throws Exception {
        GoodsDetailActivity page = open("1001");
        click(page.findViewById(R.id.service_icons_ll));
        List<String> texts = GoodsPage.visibleTexts(openRouted("goods_service_dialog"));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("正品保障", "假一赔三")));
        assertFalse(texts.toString(), texts.contains("基础服务"));

        // An item without consumer protection lists its service promises as basic services.
        page = open(BLOCK_ITEM);
        click(page.findViewById(R.id.service_icons_ll));
        texts = GoodsPage.visibleTexts(openRouted("goods_service_dialog"));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("基础服务", "预售保障",
                "未按时发货赔付订单金额5%")));
    }

    @Test
    public void weightRefund_dialogShowsExplanation() {
        GoodsDetailActivity page = open(BLOCK_ITEM);
        assertEquals("按实际称重退差价", text(page, R.id.weight_refund_tv));
        click(page.findViewById(R.id.weight_refund_ll));
        // The dialog is looked up with the class's toString() as its tag, which is the tag this
        // lookup expects the page to use.
        Fragment dialog = page.getSupportFragmentManager().findFragmentByTag(WeightDescDialogInGood.class.toString());
        assertNotNull(dialog);
        List<String> texts = texts(((DialogFragment) dialog).getDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("每罐标称200g，实际不足部分按克重退还差价"));
    }

    @Test
    public void cardShopAddress_copiedToClipboard() {
        GoodsDetailActivity page = open(BLOCK_ITEM);
        assertEquals("杭州市西湖区龙井路1号", text(page, R.id.card_shop_address_tv));
        click(page.findViewById(R.id.card_shop_info_fl));
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the shop name followed directly by its address, with no separator
        // between them.
        assertEquals("山野茶舍 西湖体验店杭州市西湖区龙井路1号", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sellPointArrow_expandsText() {
        GoodsDetailActivity page = open(BLOCK_ITEM);
        TextView text = view(page, R.id.sell_point_tv);
        View arrow = page.findViewById(R.id.sell_point_img);
        assertTrue(arrow.isShown());
        // Collapsed, the sell point shows one line; the arrow tap lifts the limit to
        // Integer.MAX_VALUE and hides the arrow.
        assertEquals(1, text.getMaxLines());
        click(arrow);
        assertEquals(Integer.MAX_VALUE, text.getMaxLines());
        assertFalse(arrow.isShown());
    }

    // ---- helpers

    /** The address the data's {host} links point at on this test's server. */
    private String base() {
        // The expected URLs are built from this system property, so they follow whichever address
        // the test's server is on.
        return System.getProperty("thor.gateway");
    }

    /** A tap outside the fast-click window of the previous one, then the answers settle. */
    private static void click(View view) {
        // Advancing one second before each tap keeps it outside the previous tap's fast-click
        // window, so no tap is dropped as a double tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // A null view fails here with an assertion rather than a NullPointerException inside
        // performClick.
        assertNotNull(view);
        view.performClick();
        // Settling lets the answers and posted work the tap started finish before the test reads
        // the result.
        GoodsPage.settle();
    }

    private static List<Intent> routes(String name) {
        List<Intent> out = new ArrayList<>();
        for (Intent intent : RouteUtils.REQUESTS) {
            // A route's name is its data URI's host; intents without data are skipped. The list
            // keeps recording order, so the last element is the newest.
            if (intent.getData() != null && name.equals(intent.getData().getHost())) {
                out.add(intent);
            }
        }
        return out;
    }

    /** URL of the last page handed to the H5 container stand-in. */
    private static String lastH5Url() {
        // Reads the url extra of the newest h5 route, so it fails with a NullPointerException if
        // no h5 route was recorded.
        return lastRoute("h5").getStringExtra("url");
    }

    /** Opens the module screen the last route of that name resolved to, as the system would. */
    private Activity openRouted(String name) throws Exception {
        Intent intent = lastRoute(name);
        // A component on the intent means the route resolved to a concrete screen class; otherwise
        // the intent is shown in the failure.
        assertNotNull("route not resolved to a module screen: " + intent, intent.getComponent());
        // asSubclass throws a ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the screen through create, start and resume with the route's intent, as the
        // system would on launch.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        GoodsPage.keep(controller);
        GoodsPage.settle();
        return controller.get();
    }

    private Activity openAddressDialog(GoodsDetailActivity page) {
        // By default the dialog is opened from the delivery place row.
        return openAddressDialog(page, page.findViewById(R.id.delivery_place_ll));
    }

    private Activity openAddressDialog(GoodsDetailActivity page, View tapped) {
        click(tapped);
        // The shadow hands out the next activity the page started for a result, which must be the
        // address dialog.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(DeliveryAddressDialogActivity.class.getName(), started.intent.getComponent().getClassName());
        // Stored for returnResult; each opening overwrites it, so a result always answers the most
        // recent dialog.
        lastAddressRequest = started;
        ActivityController<DeliveryAddressDialogActivity> controller =
                Robolectric.buildActivity(DeliveryAddressDialogActivity.class, started.intent).setup();
        GoodsPage.keep(controller);
        GoodsPage.settle();
        return controller.get();
    }

    /**
     * Null until openAddressDialog runs, so returnResult may only be called after it.
     */
    private ShadowActivity.IntentForResult lastAddressRequest;

    private void returnResult(GoodsDetailActivity page, Activity dialog) {
        // The dialog must have finished itself, by a choice or by closing, before its result is
        // delivered.
        assertTrue(dialog.isFinishing());
        // The result is delivered against the same request intent, so the page's result handler
        // receives it as the answer to its request.
        shadowOf(page).receiveResult(lastAddressRequest.intent, shadowOf(dialog).getResultCode(),
                shadowOf(dialog).getResultIntent());
        GoodsPage.settle();
    }

    /** The view with id inside the row that shows text (the row itself when id is 0). */
    private static View rowView(Activity activity, String text, int id) {
        View label = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no text " + text, label);
        View row = label;
        // The climb stops at the list row (the child of a RecyclerView) or at the lowest view
        // whose subtree holds id; with neither it reaches the top view.
        while (row.getParent() instanceof View) {
            View parent = (View) row.getParent();
            // For example, starting at a coupon's label with courtesy_card_get, it stops at the
            // first view whose subtree holds that button.
            if (parent instanceof androidx.recyclerview.widget.RecyclerView || (id != 0 && row.findViewById(id) != null)) {
                break;
            }
            row = parent;
        }
        // Otherwise findViewById may still return null when the id is absent from the row.
        return id == 0 ? row : row.findViewById(id);
    }

    /** The nearest view from this one up that handles taps. */
    private static View clickableRow(View view) {
        View row = view;
        // It stops at the first view with a click listener, or at the top view when none has one.
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static DialogFragment cashCouponDialog(FragmentActivity page) {
        // Returns the first new-buyer coupon dialog among the page's fragments, or null when none
        // is added.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof AutoFetchCouponDialog) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /** Rows of the calendar stand-in's table, the given columns as strings. */
    private static List<String[]> calendarRows(String table, String... columns) {
        List<String[]> rows = new ArrayList<>();
        // try-with-resources closes the cursor; every column of the given calendar table is
        // queried.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.android.calendar/" + table), null, null, null, null)) {
            // A null cursor yields an empty list instead of failing.
            while (c != null && c.moveToNext()) {
                String[] row = new String[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // getColumnIndexOrThrow fails with IllegalArgumentException on a column name
                    // the table does not have.
                    row[i] = c.getString(c.getColumnIndexOrThrow(columns[i]));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    @Test
    public void newBuyerCashCoupon_closingTheDialogAddsTheCashCouponRow() {
        GoodsDetailActivity page = open(BLOCK_ITEM);
        LoginHelper.checkLogin(page, null);
        GoodsPage.settle();
        // The discount area is read before and after closing so the new row can be told apart from
        // the existing ones.
        View discounts = page.findViewById(R.id.more_discount_content_ll);
        assertFalse(GoodsPage.texts(discounts).contains("现金红包"));
        // The close button belongs to the dialog's own view, not to the page.
        click(cashCouponDialog(page).getDialog().findViewById(R.id.close_btn));
        assertTrue(GoodsPage.texts(discounts).toString(), GoodsPage.texts(discounts).contains("现金红包"));
    }

    @Test
    public void cardLabels_shownOnceAfterTheRebinds() {
        GoodsDetailActivity page = open(BLOCK_ITEM);
        ViewGroup tags = view(page, R.id.card_tags_ll);
        // Exactly two labels after the page's repeated binds, so each rebind replaces the labels
        // instead of adding more.
        assertEquals(2, tags.getChildCount());
        assertEquals("随时退", ((TextView) tags.getChildAt(0)).getText().toString());
    }

    // ---- the calendar deletes an event's reminders with it

    @Test
    public void preheatRemindMe_remindAgainAfterCancelKeepsOneReminder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
        TextView remind = view(open(BLOCK_ITEM), R.id.tv_promotion_notify);
        // Three taps: add, cancel, add again.
        click(remind);
        click(remind);
        click(remind);
        List<String[]> reminders = calendarRows("reminders", "event_id");
        // One reminder survives, and it points at the event that exists now, not at the cancelled
        // one.
        assertEquals(1, reminders.size());
        assertEquals(calendarRows("events", "_id").get(0)[0], reminders.get(0)[0]);
    }
}
