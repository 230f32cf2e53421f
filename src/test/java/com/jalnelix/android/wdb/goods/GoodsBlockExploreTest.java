package com.jalnelix.android.wdb.goods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.login.WdLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class GoodsBlockExploreTest {

    static void click(Activity a, int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        View v = a.findViewById(id);
        System.out.println("click " + a.getResources().getResourceEntryName(id) + " -> " + (v == null ? "null" : (v.getVisibility() == View.VISIBLE) + " " + v.isShown()));
        if (v != null) v.performClick();
        GoodsPage.settle();
    }

    static Activity openStarted(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        System.out.println("started " + intent + " extras " + (intent == null ? null : intent.getExtras()));
        if (intent == null || intent.getComponent() == null) return null;
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        GoodsPage.settle();
        System.out.println("  texts " + GoodsPage.visibleTexts(a));
        return a;
    }

    static void dump(View v, String ind) {
        String name = v.getId() > 0 ? safeName(v) : "";
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + name + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + t);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }

    static String safeName(View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "#" + v.getId(); }
    }

    @Test
    public void coupons() throws Exception {
        WdLogin.getInstance().signIn("1");
        GoodsDetailActivity page = GoodsPage.openGoodsDetail("1001");
        click(page, R.id.coupon_rl);
        Activity d = openStarted(page);
        dump(d.getWindow().getDecorView(), "");
    }

    public void explore() throws Exception {
        WdLogin.getInstance().signIn("1");
        GoodsDetailActivity page = GoodsPage.openGoodsDetail("1001");
        int[] ids = {R.id.coupon_rl, R.id.more_discount_rl, R.id.sku_rl, R.id.delivery_place_ll, R.id.delivery_service_rl,
                R.id.delivery_fee_rl, R.id.service_icons_ll, R.id.rank_info_rl, R.id.parameter_rl};
        for (int id : ids) {
            click(page, id);
            try { openStarted(page); } catch (Throwable t) { t.printStackTrace(System.out); }
        }
        System.out.println("routes " + RouteUtils.REQUESTS);
    }
}
