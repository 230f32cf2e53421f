/*
 * Keeps one static registry that maps a message key to the subscribers that listen for it, and
 * fills it once in the static initializer. Each entry names a listening class, a handler method
 * name, its parameter types, the same key again and ThreadMode.POST. put adds an entry to the list
 * for its key, creating the list on first use and skipping a subscriber the list already contains.
 * get hands back that list. The map is the only shared state, and the static block runs when the
 * class is first used, so lookups through get already see every registration.
 */
package com.jalnelix.android.wdb.goods;

import android.support.annotation.Keep;

import com.jalnelix.android.messager.core.Subscriber;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class MessagerBundleSubscriberCenter {

    /**
     * This field must stay above the static block: static initializers run in text order, so if
     * the map were declared later, the first put would find it null and throw.
     */
    private static final Map<String, List<Subscriber>> SUBSCRIBERS = new HashMap<String, List<Subscriber>>();

    /**
     * Returns the list stored in the map itself, so a caller that changes it changes the registry;
     * a key that was never registered gives null, not an empty list.
     */
    public static List<Subscriber> get(String key) {
        return SUBSCRIBERS.get(key);
    }

    /**
     * Blank keys and null subscribers are dropped without error. For a key seen before,
     * List.contains (that is, Subscriber.equals) decides whether the subscriber is a duplicate.
     * Otherwise it is appended, so listeners keep their registration order.
     */
    public static void put(String key, Subscriber subscriber) {
        if (key == null || key.length() == 0 || subscriber == null) {
            return;
        }
        List<Subscriber> subscribers = SUBSCRIBERS.get(key);
        if (subscribers == null) {
            subscribers = new ArrayList<Subscriber>();
            subscribers.add(subscriber);
            SUBSCRIBERS.put(key, subscribers);
        } else {
            if (subscribers.contains(subscriber)) {
                return;
            }
            subscribers.add(subscriber);
        }
    }

    static {

        // Each call passes the key twice, once as the map key and once inside the subscriber, so
        // the two strings have to be edited together.
        put("wdb_goods_shop_focus_state_change", Subscriber.create(com.jalnelix.android.wdb.goods.adapter.ShopInfoAdapter.class)
                .setMethodSubscriber("onShopFocusStateChange", new Class[]{WDMessage.class}, "wdb_goods_shop_focus_state_change", ThreadMode.POST));
       
        // GoodsHeadVideoView and PicInPicView both have an onPicInPicChange handler, but they are
        // registered under different keys, so the two handlers react to different messages.
        put("wdb_goods_pic_in_pic_message", Subscriber.create(com.jalnelix.android.wdb.goods.view.GoodsHeadVideoView.class)
                .setMethodSubscriber("onPicInPicChange", new Class[]{WDMessage.class}, "wdb_goods_pic_in_pic_message", ThreadMode.POST));
       
        put("wdb_goods_video_play_state_change", Subscriber.create(com.jalnelix.android.wdb.goods.view.PicInPicView.class)
                .setMethodSubscriber("onPicInPicChange", new Class[]{WDMessage.class}, "wdb_goods_video_play_state_change", ThreadMode.POST));
       
        // This is the second subscriber for the same key, so
        // get("wdb_goods_video_play_state_change") returns a list of two: PicInPicView first, then
        // FloatingVideoView.
        put("wdb_goods_video_play_state_change", Subscriber.create(com.jalnelix.android.wdb.goods.widget.FloatingVideoView.class)
                .setMethodSubscriber("onPicInPicChange", new Class[]{WDMessage.class}, "wdb_goods_video_play_state_change", ThreadMode.POST));
       
        put("event_commodity_negative", Subscriber.create(com.jalnelix.android.wdb.goods.adapter.RecommendDelegateAdapter.class)
                .setMethodSubscriber("removeNegativeCommodity", new Class[]{WDMessage.class}, "event_commodity_negative", ThreadMode.POST));
       
        put("event_commodity_negative", Subscriber.create(com.jalnelix.android.wdb.goods.adapter.FooterRecommendAdapter.class)
                .setMethodSubscriber("removeNegativeCommodity", new Class[]{WDMessage.class}, "event_commodity_negative", ThreadMode.POST));
       
        put("wdb_goods_subscribe_change", Subscriber.create(com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity.class)
                .setMethodSubscriber("onGoodsSubscribeEvent", new Class[]{WDMessage.class}, "wdb_goods_subscribe_change", ThreadMode.POST));
       
        put("wdb_goods_video_stop_auto_play", Subscriber.create(com.jalnelix.android.wdb.goods.view.GoodsDetailVideoView.class)
                .setMethodSubscriber("stopAutoPlay", new Class[]{WDMessage.class}, "wdb_goods_video_stop_auto_play", ThreadMode.POST));
       
        put("wdb_goods_video_stop_auto_play", Subscriber.create(com.jalnelix.android.wdb.goods.view.GoodsHeadVideoView.class)
                .setMethodSubscriber("stopAutoPlay", new Class[]{WDMessage.class}, "wdb_goods_video_stop_auto_play", ThreadMode.POST));
       
        // After this line the stop-auto-play key holds three subscribers, in the order
        // GoodsDetailVideoView, GoodsHeadVideoView, GoodsVideoView.
        put("wdb_goods_video_stop_auto_play", Subscriber.create(com.jalnelix.android.wdb.goods.view.GoodsVideoView.class)
                .setMethodSubscriber("stopAutoPlay", new Class[]{WDMessage.class}, "wdb_goods_video_stop_auto_play", ThreadMode.POST));
       
        put("mini_sku_select", Subscriber.create(com.jalnelix.android.wdb.goods.activity.CommodityCommentListActivity.class)
                .setMethodSubscriber("onMiniSkuConfirm", new Class[]{WDMessage.class}, "mini_sku_select", ThreadMode.POST));
       
        put("wdb_goods_head_visiblity_state_change", Subscriber.create(com.jalnelix.android.wdb.goods.view.PicInPicView.class)
                .setMethodSubscriber("onHeadViewStateChange", new Class[]{WDMessage.class}, "wdb_goods_head_visiblity_state_change", ThreadMode.POST));
       
        put("wdb_goods_head_visiblity_state_change", Subscriber.create(com.jalnelix.android.wdb.goods.view.GoodsHeadVideoView.class)
                .setMethodSubscriber("onHeadViewStateChange", new Class[]{WDMessage.class}, "wdb_goods_head_visiblity_state_change", ThreadMode.POST));
       
        put("coupon_card_update", Subscriber.create(com.jalnelix.android.wdb.goods.adapter.RecommendDelegateAdapter.class)
                .setMethodSubscriber("updateCouponCard", new Class[]{WDMessage.class}, "coupon_card_update", ThreadMode.POST));
       
        put("coupon_card_update", Subscriber.create(com.jalnelix.android.wdb.goods.adapter.FooterRecommendAdapter.class)
                .setMethodSubscriber("updateCouponCard", new Class[]{WDMessage.class}, "coupon_card_update", ThreadMode.POST));
       
        put("goods_collect", Subscriber.create(com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity.class)
                .setMethodSubscriber("onGoodsCollect", new Class[]{WDMessage.class}, "goods_collect", ThreadMode.POST));
       
        put("sku_select", Subscriber.create(com.jalnelix.android.wdb.goods.activity.CommodityCommentListActivity.class)
                .setMethodSubscriber("onSkuSelectEvent", new Class[]{WDMessage.class}, "sku_select", ThreadMode.POST));
       
        put("sku_select", Subscriber.create(com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity.class)
                .setMethodSubscriber("onSkuSelectEvent", new Class[]{WDMessage.class}, "sku_select", ThreadMode.POST));
       
        // This is the one handler registered with an empty parameter array, so onShot is described
        // as taking no WDMessage argument, unlike every other entry here.
        put("event_screenshot_happened", Subscriber.create(com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity.class)
                .setMethodSubscriber("onShot", new Class[]{}, "event_screenshot_happened", ThreadMode.POST));
       

    }
}
