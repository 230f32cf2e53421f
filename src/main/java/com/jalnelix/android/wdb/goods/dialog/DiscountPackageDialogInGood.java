/*
 * Shows a goods item's discount-package combos in a dialog, as swipeable pages with a circle
 * indicator. onCreateView inflates the layout and caches the pager, indicator and both buttons.
 * onViewCreated then reads the combo list from the "package" argument, sizes the indicator, puts a
 * ComboPagerAdapter into the pager and turns paging on only for more than one combo. Cancel closes
 * the dialog, and select forwards to the adapter, which is stored as the SelectListener.
 */
package com.jalnelix.android.wdb.goods.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.jalnelix.android.wdb.goods.widget.IndicatorViewPager;
import com.jalnelix.android.wdb.goods.widget.adwidget.CircleViewPagerIndicatorInGoods;

import goods.adapter.ComboPagerAdapter;

import java.util.ArrayList;

/**
 * 优惠套餐
 */

public class DiscountPackageDialogInGood extends DetailPageDialogInGood {

    private IndicatorViewPager contentPager;
    /**
     * Null when there are no arguments or no "package" entry; the code below then skips sizing the
     * indicator and disables paging.
     */
    private ArrayList<ItemInfoResponse.Combo> mCombos;
    private CircleViewPagerIndicatorInGoods indicator;
    private Button cancelButton;
    private Button selectButton;
    private SelectListener listener;
    private ComboPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.wdb_goods_view_detail_dialog_package, null);
        contentPager = (IndicatorViewPager) contentView.findViewById(R.id.content_vp);
        cancelButton = (Button) contentView.findViewById(R.id.cancel_button);
        selectButton = (Button) contentView.findViewById(R.id.select_button);
        indicator = (CircleViewPagerIndicatorInGoods) contentView.findViewById(R.id.indicator);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The list must have been stored as a Serializable ArrayList under "package"; the cast
            // is unchecked, so a wrong element type only fails when an element is read.
            mCombos = (ArrayList<ItemInfoResponse.Combo>) bundle.getSerializable("package");
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is assigned at the end of onViewCreated, after this handler is set,
                // but it is read at tap time, so taps after view creation reach the adapter.
                if (listener != null) {
                    listener.onSelect();
                }
            }
        });
        if (mCombos != null) {
            indicator.setTotaCicleNum(mCombos.size());
        }
        contentPager.setIndicator(indicator);
        adapter = new ComboPagerAdapter(getContext());
        adapter.setCombos(mCombos);
        contentPager.setAdapter(adapter);
        // Example: one combo leaves swiping off, while three combos turn it on and the indicator
        // shows three circles.
        if (mCombos == null || mCombos.size() <= 1) {
            contentPager.setPagingEnabled(false);
        } else {
            contentPager.setPagingEnabled(true);
        }
        // The adapter itself serves as the listener, so ComboPagerAdapter has to implement
        // SelectListener.
        listener = adapter;
    }

    /**
     * 优惠套餐选中
     */
    public interface SelectListener {
        /**
         * Called when the select button is tapped; it carries no argument.
         */
        void onSelect();
    }

}
