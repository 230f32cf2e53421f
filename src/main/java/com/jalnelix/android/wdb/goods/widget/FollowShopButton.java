/*
 * Toggles a shop follow optimistically: a click changes the text, background and color at once,
 * then sends a collectShop or cancelSyveVan request, and a failure shows the error in a toast and
 * restores the previous state through setFollow. Each state change goes to the optional
 * FollowCallback before the view updates. A click while logged out changes nothing itself.
 * followHandler is passed to the login check, and whenever it handles a message it forces the
 * followed state and sends the follow request.
 */
package com.jalnelix.android.wdb.goods.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.Globals;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.common.group.collect.SyveVanControlCenter;
import com.jalnelix.android.wdb.business.common.group.collect.bean.MoveClassifyResponse;
import com.jalnelix.android.wdb.business.common.group.collect.bean.SimpleResponse;
import com.jalnelix.android.wdb.business.common.group.collect.bean.UpdateShopToClassifyRequest;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.business.common.util.ToastUtil;
import com.jalnelix.android.wdb.goods.R;

public class FollowShopButton extends TextView {
    private static String FOLLOWED_TEXT = "已关注";
    private static String FOLLOW_TEXT = "关注";

    private String shopId;
    private FollowCallback callback;

    private boolean following = false;
    /**
     * Ignores the message contents; any message it handles switches straight to followed and sends
     * follow, even if the button already shows followed.
     */
    private Handler followHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (callback != null) {
                callback.onFollowChanged(true);
            }
            following = true;
            setText(FOLLOWED_TEXT);
            setBackground(following ? getResources().getDrawable(R.drawable.wdb_goods_bg_follow_btn_success) : getResources().getDrawable(R.drawable.wdb_goods_bg_follow_btn));
            // "#FFFF1F50" and the "#FF1F50" used in initView parse to the same opaque color.
            setTextColor(Color.parseColor(following ? "#999999" : "#FFFF1F50"));
            follow(shopId);
        }
    };

    public FollowShopButton(Context context) {
        super(context);
        initView();
    }

    public FollowShopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FollowShopButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public FollowShopButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void setCallback(FollowCallback callback) {
        this.callback = callback;
    }

    /**
     * Changes only the state and appearance; it sends no request and skips the callback, which
     * lets the failure handlers use it to roll back.
     */
    public void setFollow(boolean following) {
        this.following = following;
        setText(this.following ? FOLLOWED_TEXT : FOLLOW_TEXT);
        setBackground(this.following ? getResources().getDrawable(R.drawable.wdb_goods_bg_follow_btn_success) : getResources().getDrawable(R.drawable.wdb_goods_bg_follow_btn));
        setTextColor(Color.parseColor(this.following ? "#999999" : "#FFFF1F50"));
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    private void initView() {
        setText(FOLLOW_TEXT);
        setCompoundDrawablePadding(4);
        setBackground(getResources().getDrawable(R.drawable.wdb_goods_bg_follow_btn));
        setTextColor(Color.parseColor("#FF1F50"));
        setTextSize(12);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkLogin returns false, the click changes no state and sends no request.
                if (!LoginHelper.checkLogin(v.getContext(), followHandler)) return;
                if (callback != null) {
                    callback.onFollowChanged(!following);
                }
                following = !following;
                setText(following ? FOLLOWED_TEXT : FOLLOW_TEXT);
                setBackground(following ? getResources().getDrawable(R.drawable.wdb_goods_bg_follow_btn_success) : getResources().getDrawable(R.drawable.wdb_goods_bg_follow_btn));
                setTextColor(Color.parseColor(following ? "#999999" : "#FFFF1F50"));
                if (following) {
                    follow(shopId);
                } else {
                    unfollow(shopId);
                }
            }
        });
    }

    private void follow(String shopId) {
        UpdateShopToClassifyRequest request = new UpdateShopToClassifyRequest();
        // String.valueOf turns a null shopId into the text "null".
        request.shopId = String.valueOf(shopId);
        SyveVanControlCenter.getInstance().collectShop(request, new ThorCallback<MoveClassifyResponse>() {

            @Override
            public void onSuccess(ThorStatus status, MoveClassifyResponse response) {
                handleSuccess(status, response);
            }

            public void handleSuccess(ThorStatus status, final MoveClassifyResponse response) {
                // A null response on success skips the toast; the button stays followed.
                if (response == null) {
                    return;
                }

                ToastUtil.showTextCenterToast("关注成功！\n可在 「首页-关注」 看上新动态哦", FollowShopButton.this.getContext());
            }

            @Override
            public void onFailure(ThorException exception) {
                // Rolls the optimistic follow back: the callback hears false and the button
                // returns to unfollowed.
                ToastManager.appDefaultToast(Globals.getApplication(), exception);
                if (callback != null) {
                    callback.onFollowChanged(false);
                }
                setFollow(false);
            }
        }, false);
    }

    private void unfollow(String shopId) {
        SyveVanControlCenter.getInstance().cancelSyveVan(String.valueOf(shopId),
                new ThorCallback<SimpleResponse>() {

                    @Override
                    public void onSuccess(ThorStatus status, SimpleResponse response) {
                        handleSuccess(status, response);
                    }

                    @Override
                    public void onFailure(ThorException exception) {
                        // Report the failure to the user.
                        ToastManager.appDefaultToast(Globals.getApplication(), exception);
                        // Restores the followed state that the click removed, telling the callback
                        // first.
                        if (callback != null) {
                            callback.onFollowChanged(true);
                        }
                        setFollow(true);
                    }

                    // Nothing to do on success, because the click has already updated the button.
                    public void handleSuccess(ThorStatus status, final SimpleResponse succmsg) {
                    }


                });
    }

    public interface FollowCallback {
        void onFollowChanged(boolean followed);
    }
}
