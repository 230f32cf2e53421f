// Stand-in for the host's item favourite service: sends collect/cancel through ThorManager to the goods server replacement, which stores it.
package com.jalnelix.android.wdb.business.common.group.collect;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.wdb.business.common.group.collect.bean.CollectCommodityRecordBean;

import java.io.Serializable;
import java.util.List;

public class CommodityCollectControlCenter {
    private static final CommodityCollectControlCenter INSTANCE = new CommodityCollectControlCenter();

    public static CommodityCollectControlCenter getInstance() {
        return INSTANCE;
    }

    public void collectCommodity(CommodityCollectParam param, ThorCallback<CollectCommodityRecordBean> callback) {
        ThorManager.getInstance().getService(CollectApi.class).collect(param, callback);
    }

    public void cancelCollectItem(CommodityCollectParam param, ThorCallback<CollectCommodityRecordBean> callback) {
        ThorManager.getInstance().getService(CollectApi.class).cancelCollect(param, callback);
    }

    public static class CommodityCollectParam implements Serializable {
        public List<String> productIds;
    }

    interface CollectApi {
        @ThorApi(name = "item.collect", scope = "collect", version = "1.0")
        void collect(CommodityCollectParam param, ThorCallback<CollectCommodityRecordBean> callback);

        @ThorApi(name = "item.cancelCollect", scope = "collect", version = "1.0")
        void cancelCollect(CommodityCollectParam param, ThorCallback<CollectCommodityRecordBean> callback);
    }
}
