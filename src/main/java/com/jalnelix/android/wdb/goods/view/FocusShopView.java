/*
 * Shows a shop's logo and name with a follow button and a close button. setData must run before
 * the follow button is tapped, because followShop reads shopInfo.shopId. followShop checks login
 * through LoginHelper and passes it a Handler; any message to that Handler retries followShop.
 * When the user is logged in, followShop sends a collect-shop request through
 * SyveVanControlCenter. On a positive reply it marks the bean as collected, shows a toast and
 * hides the view, and a follow-state message is posted over WDMessager.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.common.group.collect.SyveVanControlCenter;
import com.jalnelix.android.wdb.business.common.group.collect.bean.MoveClassifyResponse;
import com.jalnelix.android.wdb.business.common.group.collect.bean.UpdateShopToClassifyRequest;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.message.ShopFollowStateMessage;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.qualator.wdimage.imagelib.view.WdImageView;

/**
 * @Description: FocusShopView
 */

public class FocusShopView extends FrameLayout {

    private WdImageView logoView;
    private TextView nameView;
    private TextView focusButton;
    private ImageView closeButton;

    /**
     * Set by setData. followShop also changes it, setting userShopCollected on this same object.
     */
    private ItemInfoResponse.ShopInfo shopInfo;

    public FocusShopView(Context context) {
        super(context);
        initViews();
        initListeners();
    }

    public FocusShopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initListeners();
    }

    public FocusShopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initListeners();
    }

    private void initListeners() {
        focusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                followShop();
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FocusShopView.this.setVisibility(GONE);
            }
        });

        // Swallow clicks so they don't reach views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    // Retries following the shop after login completes
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message, whatever its contents, triggers a new follow attempt.
            followShop();
        }
    };

    private void followShop() {
        // When checkLogin returns false, the follow stops here. A retry depends on LoginHelper
        // later sending a message to handler.
        if (!LoginHelper.checkLogin(getContext(), handler)) {
            return;
        }
        final UpdateShopToClassifyRequest request = new UpdateShopToClassifyRequest();
        // shopInfo is read without a check, so it must be non-null by the time this runs.
        request.shopId = String.valueOf(shopInfo.shopId);

        SyveVanControlCenter.getInstance().collectShop(request, new ThorCallback<MoveClassifyResponse>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, MoveClassifyResponse response) {
                handleCollectResult(thorStatus, response);

            }

            public void handleCollectResult(ThorStatus thorStatus, MoveClassifyResponse response) {
                if (response == null) {
                    return;
                }
                // Either flag counts as followed.
                if (response.hasCollect || response.success) {
                    shopInfo.userShopCollected = true;
                    ToastManager.appDefaultToast(getContext(), "关注成功");
                    setVisibility(GONE);
                }
                // The follow-state broadcast is posted for any non-null response, not only when
                // the flags above are set, and it always carries isFollow true.
                ShopFollowStateMessage shopFollowStateMessage = new ShopFollowStateMessage();
                shopFollowStateMessage.isFollow = true;
                WDMessager.getInstance().post("wdb_goods_shop_focus_state_change", shopFollowStateMessage);

            }

            @Override
            public void onFailure(ThorException e) {
                // The failure toast shows the exception's description, and the view stays visible.
                ToastManager.appDefaultToast(getContext(), e.getDescription());
            }
        });
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_goods_focus_shop_layout, this);
        logoView = findViewById(R.id.shopper_logo);
        nameView = findViewById(R.id.shop_name);
        focusButton = findViewById(R.id.focus_tv);
        closeButton = findViewById(R.id.close_btn);
    }

    /**
     * shopInfo must be non-null, because its logo and name are read without a check.
     */
    public void setData(ItemInfoResponse.ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
        logoView.load(shopInfo.shopLogo);
        nameView.setText(shopInfo.shopName);
    }
}
