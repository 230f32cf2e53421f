// Stand-in for the host's coupon claiming service: claims through ThorManager at the goods server replacement, which takes from stock.
package com.jalnelix.android.wdb.business.common.group.coupon;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.common.group.coupon.bean.ReceiveCouponInfo;

import java.io.Serializable;

public class CouponReceiveCenter {
    private static final CouponReceiveCenter INSTANCE = new CouponReceiveCenter();

    public static CouponReceiveCenter getInstance() {
        return INSTANCE;
    }

    /** Coupon states: 0 can claim, 1 claimed and more allowed, 2 claimed up to the limit, 3 none left. */
    public boolean isInNomalStatues(int state) {
        return state == 1 || state == 2;
    }

    public void receiveCoupon(String couponId, String type, String itemId, String shopId, final onReceiveCouponListener listener) {
        ReceiveRequest request = new ReceiveRequest();
        request.couponId = couponId;
        request.type = type;
        request.itemId = itemId;
        request.shopId = shopId;
        ThorManager.getInstance().getService(ReceiveApi.class).receive(request, new ThorCallback<ReceiveCouponInfo>() {
            @Override
            public void onSuccess(ThorStatus status, ReceiveCouponInfo result) {
                if (listener != null) {
                    listener.onReceiveSuccess(result);
                }
            }

            @Override
            public void onFailure(ThorException e) {
                if (listener != null) {
                    listener.onReceiveFail(e);
                }
            }
        });
    }

    public interface onReceiveCouponListener {
        void onReceiveSuccess(ReceiveCouponInfo info);

        void onReceiveFail(ThorException e);
    }

    public static class ReceiveRequest implements Serializable {
        public String couponId;
        public String type;
        public String itemId;
        public String shopId;
    }

    interface ReceiveApi {
        @ThorApi(name = "coupon.receive", scope = "coupon", version = "1.0")
        void receive(ReceiveRequest request, ThorCallback<ReceiveCouponInfo> callback);
    }
}
