/*
 * Shows the pager position as text, the current page as a 1-based number next to the separator and
 * the total count. setViewPager must run after the pager's adapter is set, because it reads the
 * item count once and shows page 1. After that, showPosition updates only the current number on
 * each page selection.
 */
package com.jalnelix.android.wdb.goods.widget.adwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jalnelix.android.wdb.goods.R;

public class NumberViewPagerIndicatorInGoods extends RelativeLayout {

    private ViewPager2 viewPager;

    private String separator; //分隔符

    private int position = 0; //当前位置

    private TextView currentPositionText; // 当前页数

    private TextView maxPositionText; // 总页数

    public NumberViewPagerIndicatorInGoods(Context context) {
        super(context);
        initView(context, null);
    }

    public NumberViewPagerIndicatorInGoods(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * 初始化视图
     */
    private void initView(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.wdb_goods_view_number_indicator, this);
        currentPositionText = findViewById(R.id.current_position);
        maxPositionText = findViewById(R.id.max_position);

        // The field is still null when this runs from a constructor, so the separator is "/".
        if(TextUtils.isEmpty(separator)){
            separator = "/";
        }
    }

    /**
     * 设置最大数量
     */
    public void setMaxSize(int maxSize) {
        // The separator is prepended to the count; a count of 5 displays "/5".
        maxPositionText.setText(separator + maxSize);
    }

    /**
     * 展示位置
     */
    public void showPosition(int position) {
        // Converts the 0-based position to 1-based text, so position 2 shows "3", and makes the
        // indicator visible.
        this.position = position;
        this.setVisibility(View.VISIBLE);
        currentPositionText.setText(String.valueOf(this.position + 1));
    }

    /**
     * 设置viewpager
     */
    public void setViewPager(ViewPager2 viewPager2) {
        this.viewPager = viewPager2;
        if (viewPager != null) {
            RecyclerView.Adapter adapter = viewPager.getAdapter();
            // A pager without an adapter shows a count of 0; a null pager leaves both texts and
            // the visibility unchanged.
            setMaxSize(adapter == null ? 0 : adapter.getItemCount());
            this.setVisibility(View.VISIBLE);
            currentPositionText.setText(String.valueOf(1));
        }
    }
}
