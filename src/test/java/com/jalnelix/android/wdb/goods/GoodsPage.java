package com.jalnelix.android.wdb.goods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.route.WDBRoute;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import goodsserver.GoodsServer;

/** Opens module screens as the host would, against the goods server replacement, and reads what they show. */
public final class GoodsPage {
    public static final String NORMAL_ITEM = "1001";
    private static GoodsServer server;

    private GoodsPage() {
    }

    /** Starts the goods server replacement once per JVM and points the RPC layer at it (again, after a test's own). */
    public static synchronized void startServer() {
        if (server == null) {
            server = new GoodsServer();
            server.start(0);
        }
        System.setProperty("thor.gateway", "http://127.0.0.1:" + server.port());
    }

    /** The intent the module's own goods-detail route builds. */
    public static Intent goodsDetailIntent(String productId) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("product_id", productId);
        return routeIntent(() -> WDBRoute.goodsDetail(RuntimeEnvironment.getApplication(), params));
    }

    /** Runs a route call and returns the activity intent it started. */
    public static Intent routeIntent(Runnable route) {
        route.run();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static GoodsDetailActivity openGoodsDetail(String productId) {
        return startGoodsDetail(productId).get();
    }

    /** Opens the goods page and lets it load; the controller drives its later lifecycle (pause, destroy). */
    public static ActivityController<GoodsDetailActivity> startGoodsDetail(String productId) {
        startServer();
        ActivityController<GoodsDetailActivity> controller =
                Robolectric.buildActivity(GoodsDetailActivity.class, goodsDetailIntent(productId)).setup();
        settle();
        return controller;
    }

    /** Lets the main looper run until the server's answers have been delivered and nothing is left to do. */
    public static void settle() {
        for (int quiet = 0, round = 0; quiet < 6 && round < 400; round++) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Visible texts of the window, top to bottom, one per entry. */
    public static List<String> visibleTexts(Activity activity) {
        List<TextView> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        List<int[]> order = new ArrayList<>();
        for (int i = 0; i < views.size(); i++) {
            int[] xy = new int[2];
            views.get(i).getLocationOnScreen(xy);
            order.add(new int[] {xy[1], xy[0], i});
        }
        Collections.sort(order, (a, b) -> a[0] != b[0] ? Integer.compare(a[0], b[0]) : Integer.compare(a[1], b[1]));
        List<String> texts = new ArrayList<>();
        for (int[] o : order) {
            texts.add(views.get(o[2]).getText().toString().trim());
        }
        return texts;
    }

    /** Texts of the whole list: the visible texts while the list is scrolled a screen at a time to its end. */
    public static List<String> pageTexts(Activity activity, RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            for (String text : visibleTexts(activity)) {
                if (!texts.contains(text)) {
                    texts.add(text);
                }
            }
            if (!list.canScrollVertically(1)) {
                break;
            }
            list.scrollBy(0, list.getHeight() / 2);
            settle();
        }
        return texts;
    }

    private static void collect(View view, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the window into a PNG (Robolectric's native graphics). */
    public static File screenshot(Activity activity, String path) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(path);
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out.getAbsoluteFile();
    }
}
