// Stand-in for the host's shop follow service: sends follow/unfollow through ThorManager to the goods server replacement, which stores it.
package com.jalnelix.android.wdb.business.common.group.collect;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.wdb.business.common.group.collect.bean.MoveClassifyResponse;
import com.jalnelix.android.wdb.business.common.group.collect.bean.SimpleResponse;
import com.jalnelix.android.wdb.business.common.group.collect.bean.UpdateShopToClassifyRequest;

public class SyveVanControlCenter {
    private static final SyveVanControlCenter INSTANCE = new SyveVanControlCenter();

    public static SyveVanControlCenter getInstance() {
        return INSTANCE;
    }

    public void collectShop(UpdateShopToClassifyRequest request, ThorCallback<MoveClassifyResponse> callback) {
        ThorManager.getInstance().getService(FollowApi.class).follow(request, callback);
    }

    /** showClassify: the host would offer its follow-group picker; the stand-in has none. */
    public void collectShop(UpdateShopToClassifyRequest request, ThorCallback<MoveClassifyResponse> callback, boolean showClassify) {
        collectShop(request, callback);
    }

    public void cancelSyveVan(String shopId, ThorCallback<SimpleResponse> callback) {
        UpdateShopToClassifyRequest request = new UpdateShopToClassifyRequest();
        request.shopId = shopId;
        ThorManager.getInstance().getService(FollowApi.class).cancelFollow(request, callback);
    }

    interface FollowApi {
        @ThorApi(name = "shop.follow", scope = "follow", version = "1.0")
        void follow(UpdateShopToClassifyRequest request, ThorCallback<MoveClassifyResponse> callback);

        @ThorApi(name = "shop.cancelFollow", scope = "follow", version = "1.0")
        void cancelFollow(UpdateShopToClassifyRequest request, ThorCallback<SimpleResponse> callback);
    }
}
