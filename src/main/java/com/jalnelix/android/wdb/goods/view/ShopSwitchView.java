/*
 * Floating shop-switch chip showing a shop logo and an area name; tapping it opens a hybrid URL.
 * bind sets the content and records the chip's original top margin. setBindRecycleView makes the
 * chip follow a list by shifting that margin with each vertical scroll, which only takes effect
 * after bind has run.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.widget.ReportRecycleView;
import com.qualator.wdimage.imagelib.view.WdImageView;

public class ShopSwitchView extends FrameLayout {
    private WdImageView logoImg;
    private TextView nameTv;
    private RecyclerView recycleView;
    private RelativeLayout.LayoutParams layoutParams;
    private int topMarginOrigin;
    /**
     * Running total of vertical scroll in pixels since the listener was attached; nothing here
     * resets it.
     */
    private int scrollOffset = 0;

    public ShopSwitchView(Context context) {
        super(context);
        init();
    }

    public ShopSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_goods_switch_shop_layout, this);
        this.setBackground(getResources().getDrawable(R.drawable.wdb_goods_bg_switch_shop));
        logoImg = findViewById(R.id.shop_logo_img);
        nameTv = findViewById(R.id.shop_name);
    }

    public void bind(String logoUrl, String area, final String jumpUrl) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HybridClient.request(v.getContext(), jumpUrl);
            }
        });
        logoImg.load(logoUrl);
        nameTv.setText(area);
        // The cast requires the view to already carry RelativeLayout parameters, so bind must be
        // called after the chip has been added to a RelativeLayout.
        layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        topMarginOrigin = layoutParams.topMargin;
    }

    public void setBindRecycleView(ReportRecycleView recycleView) {
        this.recycleView = recycleView;
        this.recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Before bind there is no margin to move, so scroll deltas are dropped and never
                // reach scrollOffset.
                if (layoutParams == null) {
                    return;
                }
                scrollOffset += dy;
                // Example: an original margin of 100px and a net downward scroll of 30px give
                // topMargin 70, so the chip rises with the content.
                layoutParams.topMargin = topMarginOrigin - scrollOffset;
                setLayoutParams(layoutParams);
            }
        });
    }




}
