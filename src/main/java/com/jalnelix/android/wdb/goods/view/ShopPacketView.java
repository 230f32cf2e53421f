/*
 * Horizontal strip of a product's discount combos. init inflates a count label and a RecyclerView
 * backed by PackageAdapter with a horizontal LinearLayoutManager. setData shows the view, writes
 * the combo count into the label, hands the list to the adapter and sets a click that opens a
 * combo page.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.adapter.PackageAdapter;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class ShopPacketView extends LinearLayout {
    PackageAdapter adapter;
    TextView countTv;
    RecyclerView contentRv;

    /**
     * setData replaces this with the caller's list, and the click handler reads from this field
     * when a tap happens.
     */
    private List<ItemInfoResponse.Combo> combos = new ArrayList<>();

    public ShopPacketView(Context context) {
        this(context, null);
    }

    public ShopPacketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopPacketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.wdb_goods_package_horizontal_ll, this);
        countTv = findViewById(R.id.package_num_tv);
        contentRv = findViewById(R.id.package_content_rv);
        adapter = new PackageAdapter();
        contentRv.setAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        contentRv.setLayoutManager(llm);
    }

    public void setData(List<ItemInfoResponse.Combo> combos) {
        setVisibility(VISIBLE);
        this.combos = combos;
        // The label embeds combos.size(); for example, a list of 2 combos puts the number 2 in the
        // sentence.
        countTv.setText("该商品共有" + combos.size() + "个优惠套餐");
        adapter.setCombos(this.combos);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the activityUrl of the first combo in the list at click time, whatever the
                // user was looking at in the strip.
                HybridClient.request(
                        view.getContext(),
                        ShopPacketView.this.combos.get(0).activityUrl);
            }
        });
    }
}
