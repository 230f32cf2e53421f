/*
 * Fills a promotion dialog with one row per entry of a serialized promotion list taken from the
 * fragment arguments. onCreateView inflates the layout and wires the cancel button to closeDialog.
 * onViewCreated then picks a row layout by each promotion's typeName: a countdown row for
 * "secKill", a gift row with item pictures for "present", and a title and content row for anything
 * else. Rows open the promotion url through HybridClient, and gift pictures open the goods detail
 * route. bindCountdown drives the countdown and binds itself again when the start countdown ends.
 */
package com.jalnelix.android.wdb.goods.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.jalnelix.android.wdb.goods.widget.GoodsLimitTimeDiscount;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionlDialogInGood extends DetailPageDialogInGood {
    private LinearLayout container;
    private Button cancelButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.wdb_goods_view_detail_dialog_promotion, null);
        this.container = ((LinearLayout) inflate.findViewById(R.id.content_container));
        this.cancelButton = ((Button) inflate.findViewById(R.id.cancel_button));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        return inflate;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments must carry an ArrayList under "promotion". Rows are added in list order,
        // and null entries are skipped.
        final ArrayList<ItemInfoResponse.AppPromotion> promotionList = (ArrayList<ItemInfoResponse.AppPromotion>) getArguments().getSerializable("promotion");

        for (int i = 0; i < promotionList.size(); i++) {
            final ItemInfoResponse.AppPromotion promotion = promotionList.get(i);
            if (promotion == null) {
                continue;
            }

            LinearLayout layout;
            TextView title;
            TextView content;
            // typeName must be non-null, because a switch on a String calls hashCode on it; any
            // name other than the two cases gets the common layout.
            switch (promotion.typeName) {
                case "secKill":
                    // inflateLayout uses the dialog's root view as parent only for its layout
                    // params; each row is appended to container, not to that root.
                    layout = inflateLayout(R.layout.wdb_goods_promotion_miao_sha_ll, view);
                    title = (TextView) layout.findViewById(R.id.miao_logo);
                    title.setText(promotion.title);

                    // The countdown is bound before the row is added. This row's click uses the
                    // fragment's context, while the other rows use the application context.
                    bindCountdown(promotion, layout);

                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HybridClient.request(getContext(), promotion.url);
                        }
                    });

                    container.addView(layout);
                    break;
                case "present":
                    layout = inflateLayout(R.layout.wdb_goods_full_delivery_ll, view);
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HybridClient.request(AppUtil.getAppContext(), promotion.url);
                        }
                    });
                    TextView tvFullDeliveryIcon = (TextView) layout.findViewById(R.id.tv_full_delivery_icon);
                    tvFullDeliveryIcon.setText(promotion.title);
                    TextView tvFullDeliveryDesc = (TextView) layout.findViewById(R.id.tv_full_delivery_content);
                    tvFullDeliveryDesc.setText(promotion.content);
                    FlexboxLayout flexboxLayout = (FlexboxLayout) layout.findViewById(R.id.ll_full_delivery_pic);
                    // With a null or empty gift list the picture strip is hidden; otherwise one
                    // picture item is added per gift.
                    if (promotion.presentItemList == null || promotion.presentItemList.size() == 0) {
                        flexboxLayout.setVisibility(View.GONE);
                    } else {
                        flexboxLayout.setVisibility(View.VISIBLE);
                        final List<ItemInfoResponse.PresentItem> presentItemList = promotion.presentItemList;
                        for (int j = 0; j < presentItemList.size(); j++) {
                            View picLayout = LayoutInflater.from(AppUtil.getAppContext()).inflate(R.layout.wdb_goods_view_detail_dialog_full_delivery_pic_item, layout, false);
                            WdImageView imgFullDeliveryPic = (WdImageView) picLayout.findViewById(R.id.img_full_delivery_pic);
                            // finalJ copies the loop index so the listener can read it. Each
                            // picture opens the goods detail for its own item id under the key
                            // product_id.
                            final int finalJ = j;
                            imgFullDeliveryPic.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Map<String, String> param = new HashMap<>();
                                    param.put("product_id",presentItemList.get(finalJ).itemId);
                                    WDBRoute.goodsDetail(AppUtil.getAppContext(), param);
                                }
                            });
                            TextView tvNum = (TextView) picLayout.findViewById(R.id.tv_delivery_num);
                            imgFullDeliveryPic.load(presentItemList.get(j).imgUrl);
                            // The count follows a multiplication sign, so a count of 2 shows "×2".
                            tvNum.setText("×" + presentItemList.get(j).count);
                            flexboxLayout.addView(picLayout);
                        }
                    }

                    View imgFullDeliveryArrow = layout.findViewById(R.id.img_delivery_arrow);
                    // The arrow is shown only when the promotion has a non-empty url.
                    if (TextUtils.isEmpty(promotionList.get(i).url)) {
                        imgFullDeliveryArrow.setVisibility(View.GONE);
                    } else {
                        imgFullDeliveryArrow.setVisibility(View.VISIBLE);
                    }
                    container.addView(layout);
                    break;
                default:
                    layout = inflateLayout(R.layout.wdb_goods_promotion_common_layout, view);
                    title = (TextView) layout.findViewById(R.id.tv_title);
                    title.setText(promotion.title);
                    content = (TextView) layout.findViewById(R.id.tv_content);
                    content.setText(promotion.content);

                    final ImageView imgArrow = (ImageView) layout.findViewById(R.id.img_arrow);
                    // Here the url decides both the arrow and whether the row gets a click
                    // listener, so a row without a url does nothing when tapped.
                    if (!TextUtils.isEmpty(promotion.url)) {
                        imgArrow.setVisibility(View.VISIBLE);
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                HybridClient.request(AppUtil.getAppContext(), promotion.url);
                            }
                        });
                    } else {
                        imgArrow.setVisibility(View.GONE);
                    }

                    container.addView(layout);
                    break;
            }
        }
    }

    /**
     * Picks the phase from the current time: before startTime it counts down to the start, before
     * endTime it counts down to the end, and after that it starts at 0. For example, with the
     * start 60 s away and the end 3600 s away, it first counts 60000 ms; when that finishes, the
     * listener finds endTime still ahead and rebinds, now counting the remaining time to the end.
     */
    private void bindCountdown(final ItemInfoResponse.AppPromotion promotion, final LinearLayout layout) {
        TextView textCountdownType = (TextView) layout.findViewById(R.id.txt_cutdown_type);
        GoodsLimitTimeDiscount textCountdown = (GoodsLimitTimeDiscount) layout.findViewById(R.id.cut_down_time);

        // 倒计时结束时，若活动尚未结束则切换为距结束倒计时
        textCountdown.setFinish(new GoodsLimitTimeDiscount.OnFinishListener() {
            @Override
            public void onFinish() {
                // Rebinding happens only while endTime is still later than the current time.
                if (promotion.endTime > System.currentTimeMillis()) {
                    bindCountdown(promotion, layout);
                }
            }
        });

        long startTime = promotion.startTime;
        long endTime = promotion.endTime;
        long now = System.currentTimeMillis();
        if (startTime > now) {
            textCountdownType.setText("距开始");
            textCountdown.start(startTime - now);
        } else {
            if (endTime > now) {
                textCountdownType.setText("距结束");
                textCountdown.start(endTime - now);
            } else {
                textCountdownType.setText("距结束");
                // A promotion already past its end still shows the end label, with a zero
                // countdown.
                textCountdown.start(0L);
            }
        }
    }

    /**
     * @param layout 要加载的view 的layout id
     * @param parent LinearLayout parent
     * @return 加载出的LinearLayout，未添加到parent
     */
    private LinearLayout inflateLayout(int layout, View parent) {
        // The inflated layout's root must be a LinearLayout and parent must be a ViewGroup, or a
        // cast throws ClassCastException.
        return (LinearLayout) LayoutInflater.from(AppUtil.getAppContext()).inflate(layout, (ViewGroup) parent, false);
    }


}
