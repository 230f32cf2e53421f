package goods.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.goods.bean.request.ItemInfoRequest;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import goodsserver.GoodsServer;

@RunWith(RobolectricTestRunner.class)
public class ThorGoodsApiServerTest {
    private GoodsServer server;
    private String gateway;

    @Before
    public void startServer() {
        gateway = System.getProperty("thor.gateway");
        server = new GoodsServer();
        server.start(0);
        System.setProperty("thor.gateway", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
        if (gateway == null) {
            System.clearProperty("thor.gateway");
        } else {
            System.setProperty("thor.gateway", gateway);
        }
    }

    private Object[] getItemInfo(String itemId) throws InterruptedException {
        final Object[] answer = new Object[1];
        ItemInfoRequest request = new ItemInfoRequest();
        request.setItemId(itemId);
        ThorManager.getInstance().getService(ThorGoodsApi.class).getItemInfo(request, new ThorCallback<ItemInfoResponse>() {
            @Override
            public void onSuccess(ThorStatus status, ItemInfoResponse result) {
                answer[0] = result;
            }

            @Override
            public void onFailure(ThorException e) {
                answer[0] = e;
            }
        });
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer;
    }

    @Test
    public void itemOfTheDataComesBackThroughProxyAndServer() throws Exception {
        ItemInfoResponse response = (ItemInfoResponse) getItemInfo("1001")[0];
        assertNotNull(response);
        assertEquals("1001", response.defaultModel.itemInfo.itemId);
        assertEquals("明前龙井 头采绿茶 250g 礼盒装", response.defaultModel.itemInfo.itemName);
        assertEquals("501", response.defaultModel.shopInfo.shopId);
        assertEquals(3, response.defaultModel.skuProperties.sku.size());
        assertTrue(response.defaultModel.itemInfo.imgs.get(0).startsWith("http://127.0.0.1:" + server.port() + "/"));
    }

    @Test
    public void unknownItemFailsWithTheServersDescription() throws Exception {
        ThorException e = (ThorException) getItemInfo("404404")[0];
        assertNotNull(e);
        assertEquals("商品不存在", e.getDescription());
        assertFalse(e.isNetworkError());
    }
}
