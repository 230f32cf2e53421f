/*
 * Shows a shop prompt bar with the seller logo, a prompt line and a chat button, filled in by
 * bindData. Each constructor inflates the layout and then wires the listeners, in that order,
 * because initListeners uses the views that initViews looks up. Tapping the chat button calls
 * openChat, which builds a parameter map from the shop and item stored by bindData, routes to the
 * IM chat detail page and hides this view. The close button only hides the view. Both buttons also
 * commit a WDUT click event.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NumberParser;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

public class ConsultShopperView extends FrameLayout {

    /**
     * Both beans are set by bindData and read by openChat, which does nothing until both are
     * non-null.
     */
    private ItemInfoResponse.ShopInfo shopInfo;
    private ItemInfoResponse.ItemInfo itemInfo;

    private WdImageView shopLogoView;
    private TextView chatBarView;
    private TextView chatButton;
    private WdImageView closeButton;

    public ConsultShopperView(Context context) {
        super(context);
        initViews();
        initListeners();
    }

    public ConsultShopperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initListeners();
    }

    public ConsultShopperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initListeners();
    }

    private void initListeners() {
        chatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat();
                WDUT.commitClickEvent("consultation");
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsultShopperView.this.setVisibility(GONE);
                WDUT.commitClickEvent("item_close");
            }
        });
        // Swallow clicks so they don't reach views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_goods_consult_view_layout, this);
        shopLogoView = findViewById(R.id.shopper_logo);
        chatBarView = findViewById(R.id.tv_chat_bar);
        chatButton = findViewById(R.id.tv_chat_with_shopper);
        closeButton = findViewById(R.id.close_btn);
        // The close icon drawable is loaded once here, and bindData never changes it.
        closeButton.load(R.drawable.wdb_goods_consult_view_close_btn);
    }

    /**
     * Stores both beans but fills views from shopInfo only; itemInfo is used later by openChat. A
     * null shopInfo leaves the views as they were. When hesitateInfo is present, the first entry
     * of interactiveInfo becomes the bar text, so that list must hold at least one element.
     */
    public void bindData(ItemInfoResponse.ShopInfo shopInfo, ItemInfoResponse.ItemInfo itemInfo) {
        this.shopInfo = shopInfo;
        this.itemInfo = itemInfo;

        ItemInfoResponse.ShopInfo currentShop = this.shopInfo;
        if (currentShop != null) {
            shopLogoView.load(currentShop.sellerLogo);
            if (shopInfo.hesitateInfo != null) {
                chatBarView.setText(shopInfo.hesitateInfo.interactiveInfo.get(0));
                chatButton.setText(shopInfo.hesitateInfo.interactiveButtonText);
            }
        }
    }

    private void openChat() {
        if (this.shopInfo != null && this.itemInfo != null) {
            // key_title and sid both carry shopId, and productID and message_source_id both carry
            // itemId. message_source_type is the fixed string "2".
            Map params = new HashMap<>();
            params.put("key_title", shopInfo.shopId);
            params.put("sid", shopInfo.shopId);
            params.put("productID", itemInfo.itemId);
            params.put("message_source_id", itemInfo.itemId);
            params.put("message_source_type", "2");
            params.put("productName", itemInfo.itemName);
            // The share URL and the head image URL both pass through RouteUtils.encodeStr before
            // they go into the route parameters.
            params.put("productLink", RouteUtils.encodeStr(itemInfo.itemShareUrl));
            // Price is stored in cents
            params.put("productPrice",
                    AppUtil.getAppContext().getString(R.string.wdb_goods_rmb) + NumberParser.parseDivision(itemInfo.itemLowPrice, 100.0));
            params.put("productUrl", RouteUtils.encodeStr(itemInfo.itemHead));
            WDBRoute.imChatDetail(getContext(), params, null);
            // The prompt hides itself once a chat has been opened. With a missing shop or item,
            // the view stays visible.
            setVisibility(GONE);
        }
    }
}
