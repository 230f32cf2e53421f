/*
 * Sends praise and cancel-praise requests for one comment id through the ThorGoodsApi service
 * obtained from ThorManager. Each method wraps the caller's ThorCallback in an anonymous callback.
 * That callback sends every success through a local handleResponse, which forwards the response
 * unchanged and adds a toast when the server result is not true. Network failures toast the
 * exception and are then forwarded to onFailure. The two methods follow the same listener rules
 * and differ only in the request class and the toast text.
 */
package com.jalnelix.android.wdb.goods.util;

import com.fenvolin.Globals;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.goods.bean.request.GoodsCancelPraiseParam;
import com.jalnelix.android.wdb.goods.bean.request.GoodsPraiseParam;
import com.jalnelix.android.wdb.goods.bean.response.GoodsPraiseResponse;

import goods.api.ThorGoodsApi;

public class GoodsPraiseService {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static GoodsPraiseService instance = new GoodsPraiseService();

    public static GoodsPraiseService getInstance() {
        return instance;
    }

    private GoodsPraiseService() {
    }

    public void praise(String commentId, final ThorCallback<GoodsPraiseResponse> listener) {
        GoodsPraiseParam param = new GoodsPraiseParam();
        param.setId(commentId);
        ThorGoodsApi api = ThorManager.getInstance().getService(ThorGoodsApi.class);
        api.praise(param, new ThorCallback<GoodsPraiseResponse>() {
            @Override
            public void onSuccess(ThorStatus status, GoodsPraiseResponse goodsPraiseResponse) {
                handleResponse(status, goodsPraiseResponse);
            }

            public void handleResponse(ThorStatus status, GoodsPraiseResponse goodsPraiseResponse) {
                // With a null listener the response is dropped entirely, so the failure toast
                // below is not shown either.
                if (listener == null) {
                    return;
                }
                // A null response or a false result still reaches listener.onSuccess, so callers
                // must check the response, which may be null, themselves; only this branch shows
                // the failure toast.
                if (goodsPraiseResponse != null && goodsPraiseResponse.result) {
                    listener.onSuccess(status, goodsPraiseResponse);
                } else {
                    listener.onSuccess(status, goodsPraiseResponse);
                    ToastManager.appDefaultToast(Globals.getApplication(), "点赞失败");
                }
            }

            @Override
            public void onFailure(ThorException thorException) {
                // The toast is shown before the listener check, so a network failure is visible
                // even when no listener was passed.
                ToastManager.appDefaultToast(Globals.getApplication(), thorException);
                if (listener != null) {
                    listener.onFailure(thorException);
                }
            }
        });
    }

    public void cancelPraise(String commentId, final ThorCallback<GoodsPraiseResponse> listener) {
        GoodsCancelPraiseParam param = new GoodsCancelPraiseParam();
        param.setId(commentId);
        ThorGoodsApi api = ThorManager.getInstance().getService(ThorGoodsApi.class);
        api.cancelPraise(param, new ThorCallback<GoodsPraiseResponse>() {
            @Override
            public void onSuccess(ThorStatus status, GoodsPraiseResponse goodsPraiseResponse) {
                handleResponse(status, goodsPraiseResponse);
            }

            public void handleResponse(ThorStatus status, GoodsPraiseResponse goodsPraiseResponse) {
                // This follows the same rules as praise: a null listener drops the response, and a
                // failed or null result is still passed to onSuccess with a toast.
                if (listener == null) {
                    return;
                }
                if (goodsPraiseResponse != null && goodsPraiseResponse.result) {
                    listener.onSuccess(status, goodsPraiseResponse);
                } else {
                    listener.onSuccess(status, goodsPraiseResponse);
                    ToastManager.appDefaultToast(Globals.getApplication(), "取消点赞失败");
                }
            }

            @Override
            public void onFailure(ThorException thorException) {
                ToastManager.appDefaultToast(Globals.getApplication(), thorException);
                if (listener != null) {
                    listener.onFailure(thorException);
                }
            }
        });
    }
}
