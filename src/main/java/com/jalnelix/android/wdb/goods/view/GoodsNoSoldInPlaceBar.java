/*
 * Inflates a bar layout in which a tap anywhere on the bar calls openDeliveryAddress on the
 * GoodsDetailAdapter set through setGoodsModule. Each tap also reports a "change_address" click
 * event. The instance initializer runs after the FrameLayout constructor, so getContext() is
 * already available and every constructor gets the layout and listener.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.adapter.GoodsDetailAdapter;

public class GoodsNoSoldInPlaceBar extends FrameLayout{

    private GoodsDetailAdapter goodsModule;

    {
        inflateLayout();
        setupClickListener();
    }

    public GoodsNoSoldInPlaceBar(Context context) {
        super(context);

    }

    public GoodsNoSoldInPlaceBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsNoSoldInPlaceBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setupClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // goodsModule is only assigned by setGoodsModule, so that call must come before
                // the first tap.
                goodsModule.openDeliveryAddress();
                WDUT.commitClickEvent("change_address");
            }
        });
    }

    private void inflateLayout(){
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_goods_no_sold_bar,this);
    }

    public void setGoodsModule(GoodsDetailAdapter goodsModule) {
        this.goodsModule = goodsModule;
    }

}
