package com.jalnelix.android.wdb.goods;

import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.login.WdLogin;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import goodsserver.GoodsServer;

/**
 * A goods server of a test's own (its coupon stock and fetches start from the data), with the buyer signed out;
 * goods pages opened through it are destroyed again by close(), so they hear no later sign-in.
 */
final class FreshGoodsServer {
    private final GoodsServer server = new GoodsServer();
    private final String gateway;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    FreshGoodsServer() {
        GoodsPage.startServer();
        gateway = System.getProperty("thor.gateway");
        server.start(0);
        System.setProperty("thor.gateway", "http://127.0.0.1:" + server.port());
        WdLogin.getInstance().signOut();
    }

    /** GoodsPage.openGoodsDetail, keeping the page to destroy it in close(). */
    GoodsDetailActivity openGoodsDetail(String productId) {
        ActivityController<GoodsDetailActivity> controller =
                Robolectric.buildActivity(GoodsDetailActivity.class, GoodsPage.goodsDetailIntent(productId)).setup();
        opened.add(controller);
        GoodsPage.settle();
        return controller.get();
    }

    <T extends android.app.Activity> T keep(ActivityController<T> controller) {
        opened.add(controller);
        return controller.get();
    }

    void close() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        WdLogin.getInstance().signOut();
        if (gateway != null) {
            System.setProperty("thor.gateway", gateway);
        }
        server.stop();
    }
}
