package com.jalnelix.android.wdb.goods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.login.WdLogin;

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
    private static final List<ActivityController<?>> pages = new ArrayList<>();

    private GoodsPage() {
    }

    /** Starts the goods server replacement once per JVM and points the RPC layer at it. */
    public static synchronized void startServer() {
        if (server == null) {
            server = new GoodsServer();
            server.start(0);
            System.setProperty("thor.gateway", "http://127.0.0.1:" + server.port());
        }
    }

    /** Stops the server; the next startServer() starts one whose buyer state is the data's again. */
    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** A server whose coupon stock, fetches, collects, follows and recent address start from the data, the buyer signed out. */
    public static void freshServer() {
        stopServer();
        startServer();
        WdLogin.getInstance().signOut();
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

    /** openGoodsDetail, the page kept to be ended by closePages(). */
    public static GoodsDetailActivity open(String productId) {
        return keep(startGoodsDetail(productId));
    }

    public static <T extends Activity> T keep(ActivityController<T> controller) {
        pages.add(controller);
        return controller.get();
    }

    /** Ends the kept pages from the state each is in, so they hear no later sign-in or bus message. */
    public static void closePages() {
        for (ActivityController<?> page : pages) {
            page.close();
        }
        pages.clear();
        settle();
    }

    /** The last route the module started (the router stand-in's record). */
    public static Uri lastRoute() {
        if (RouteUtils.REQUESTS.isEmpty()) {
            throw new AssertionError("no route started");
        }
        return RouteUtils.REQUESTS.get(RouteUtils.REQUESTS.size() - 1).getData();
    }

    /** The last route of that name the module started. */
    public static Intent lastRoute(String name) {
        for (int i = RouteUtils.REQUESTS.size() - 1; i >= 0; i--) {
            Intent intent = RouteUtils.REQUESTS.get(i);
            if (intent.getData() != null && name.equals(intent.getData().getHost())) {
                return intent;
            }
        }
        throw new AssertionError("no route " + name + " in " + RouteUtils.REQUESTS);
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
        collect(activity.getWindow().getDecorView(), views, true);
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

    /** Texts of the visible text views under view, in tree order. */
    public static List<String> texts(View view) {
        List<TextView> views = new ArrayList<>();
        collect(view, views, false);
        List<String> texts = new ArrayList<>();
        for (TextView v : views) {
            texts.add(v.getText().toString().trim());
        }
        return texts;
    }

    private static void collect(View view, List<TextView> out, boolean onScreen) {
        if (view.getVisibility() != View.VISIBLE || onScreen && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out, onScreen);
            }
        }
    }

    /** The shown text view under view whose text is text, or null. */
    public static TextView findText(View view, String text) {
        List<TextView> views = new ArrayList<>();
        collect(view, views, false);
        for (TextView v : views) {
            if (v.getText().toString().trim().equals(text)) {
                return v;
            }
        }
        return null;
    }

    /** The shown view with that id. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity activity, int id) {
        List<View> all = new ArrayList<>();
        all.add(activity.getWindow().getDecorView());
        for (int i = 0; i < all.size(); i++) {
            View v = all.get(i);
            if (v.getId() == id && v.isShown()) {
                return (T) v;
            }
            for (int c = 0; v instanceof ViewGroup && c < ((ViewGroup) v).getChildCount(); c++) {
                all.add(((ViewGroup) v).getChildAt(c));
            }
        }
        throw new AssertionError("no view shown with id " + activity.getResources().getResourceEntryName(id) + " in " + visibleTexts(activity));
    }

    /** Text of the view with that id under root, else in root's window (a collapsible text: its content). */
    public static String text(View root, int id) {
        View v = root.findViewById(id) != null ? root.findViewById(id) : root.getRootView().findViewById(id);
        if (v instanceof ViewGroup) {
            v = ((ViewGroup) v).getChildAt(0);
        }
        return ((TextView) v).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The first view of the type in the tree from view down. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
