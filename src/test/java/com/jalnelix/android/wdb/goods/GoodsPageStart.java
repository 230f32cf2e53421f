package com.jalnelix.android.wdb.goods;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): opens the goods page for -Dproduct.id (default the normal item) against the goods
 * server replacement, prints what the page shows top to bottom and saves a PNG of the window.
 * Not a test: surefire runs it only when named with -Dtest=GoodsPageStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class GoodsPageStart {

    @Test
    public void start() throws Exception {
        String productId = System.getProperty("product.id", GoodsPage.NORMAL_ITEM);
        GoodsDetailActivity activity = GoodsPage.openGoodsDetail(productId);
        String png = GoodsPage.screenshot(activity, System.getProperty("png", "target/goods-page-" + productId + ".png")).getPath();
        System.out.println("== goods page " + productId + (activity.isFinishing() ? " (finished)" : ""));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (String text : GoodsPage.pageTexts(activity, list)) {
            System.out.println(text);
        }
        System.out.println("== screenshot: " + png);
    }
}
