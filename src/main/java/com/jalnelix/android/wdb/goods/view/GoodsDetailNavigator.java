/*
 * Tab bar with five tabs, each a TextView paired with an underline view, plus a recommend button
 * area. Tapping a tab first reports its index to the OnTabSelectListener, then calls setSelect to
 * restyle the bar, then commits a WDUT click event. A call to setSelect from outside restyles the
 * bar but does not notify the listener. Tab indexes 0 to 4 map to tv_1 to tv_5 and to line_1 to
 * line_5, in that order.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.FontUtils;
import com.jalnelix.android.wdb.goods.R;

/**
 * Description: 商品详情页面的楼层导航布局组件
 */

public class GoodsDetailNavigator extends FrameLayout implements View.OnClickListener {

    /**
     * Underlines for tabs 0 to 4. For any index in that range, setSelect leaves exactly one of
     * them visible.
     */
    private View tabLine1, tabLine2, tabLine3, tabLine4, tabLine5;
    /**
     * Looked up in initViews and changed only by hideRecommend.
     */
    private RelativeLayout recommendLayout;

    public interface OnTabSelectListener {
        void onTabSelected(int index);
    }

    private OnTabSelectListener tabSelectListener;

    /**
     * The last index passed to setSelect. It stays -1 until the first call, so the first setSelect
     * always applies its styling, even for index 0.
     */
    private int selectedIndex = -1;

    TextView tabItemView;//宝贝
    TextView tabShopView;//店铺
    TextView tabCommentView;//评价
    TextView tabDetailView;//详情
    TextView tabSugView;//推荐

    public GoodsDetailNavigator(Context context) {
        super(context);
        initViews();
    }

    public GoodsDetailNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GoodsDetailNavigator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public GoodsDetailNavigator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the layout's views become children of this FrameLayout, and the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_goods_navigator, this, true);
        tabLine1 = findViewById(R.id.line_1);
        tabLine2 = findViewById(R.id.line_2);
        tabLine3 = findViewById(R.id.line_3);
        tabLine4 = findViewById(R.id.line_4);
        tabLine5 = findViewById(R.id.line_5);
        tabItemView = findViewById(R.id.tv_1);
        tabShopView = findViewById(R.id.tv_2);
        tabCommentView = findViewById(R.id.tv_3);
        tabDetailView = findViewById(R.id.tv_4);
        tabSugView = findViewById(R.id.tv_5);
        tabItemView.setOnClickListener(this);
        tabShopView.setOnClickListener(this);
        tabCommentView.setOnClickListener(this);
        tabDetailView.setOnClickListener(this);
        tabSugView.setOnClickListener(this);
        // At the start only the first underline shows. Fonts and colors stay as the layout defines
        // them, and selectedIndex stays -1, until setSelect runs.
        tabLine1.setVisibility(VISIBLE);
        tabLine2.setVisibility(GONE);
        tabLine3.setVisibility(GONE);
        tabLine4.setVisibility(GONE);
        tabLine5.setVisibility(GONE);
        recommendLayout = findViewById(R.id.rl_recommend_btn);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    public void setSelect(int index) {
        // Selecting the index already selected returns early, and the -1 test lets the first call
        // through. Example: setSelect(2) followed by setSelect(2) restyles once, and the second
        // call returns here.
        if (selectedIndex != -1 && selectedIndex == index) {
            return;
        }
        // selectedIndex is stored before the switch. An index outside 0 to 4 is therefore kept
        // with no visual change. Example: with tab 1 shown, setSelect(7) then setSelect(1)
        // restyles tab 1 again instead of returning early.
        selectedIndex = index;
        switch (index) {
            // Each case shows only its own underline and makes its own tab bold through
            // FontUtils.changeViewFont. It resets the other four tabs to Typeface.DEFAULT, colors
            // the selected text 0xFF333333 and colors the rest 0xFF999999.
            case 0:
                tabLine1.setVisibility(VISIBLE);
                tabLine2.setVisibility(GONE);
                tabLine3.setVisibility(GONE);
                tabLine4.setVisibility(GONE);
                tabLine5.setVisibility(GONE);
                FontUtils.changeViewFont(tabItemView, Typeface.BOLD);
                tabShopView.setTypeface(Typeface.DEFAULT);
                tabCommentView.setTypeface(Typeface.DEFAULT);
                tabDetailView.setTypeface(Typeface.DEFAULT);
                tabSugView.setTypeface(Typeface.DEFAULT);
                tabItemView.setTextColor(0xFF333333);
                tabShopView.setTextColor(0xFF999999);
                tabCommentView.setTextColor(0xFF999999);
                tabDetailView.setTextColor(0xFF999999);
                tabSugView.setTextColor(0xFF999999);
                break;
            case 1:
                tabLine1.setVisibility(GONE);
                tabLine2.setVisibility(VISIBLE);
                tabLine3.setVisibility(GONE);
                tabLine4.setVisibility(GONE);
                tabLine5.setVisibility(GONE);
                tabItemView.setTypeface(Typeface.DEFAULT);
                FontUtils.changeViewFont(tabShopView, Typeface.BOLD);
                tabCommentView.setTypeface(Typeface.DEFAULT);
                tabDetailView.setTypeface(Typeface.DEFAULT);
                tabSugView.setTypeface(Typeface.DEFAULT);
                tabItemView.setTextColor(0xFF999999);
                tabShopView.setTextColor(0xFF333333);
                tabCommentView.setTextColor(0xFF999999);
                tabDetailView.setTextColor(0xFF999999);
                tabSugView.setTextColor(0xFF999999);
                break;
            case 2:
                tabLine1.setVisibility(GONE);
                tabLine2.setVisibility(GONE);
                tabLine3.setVisibility(VISIBLE);
                tabLine4.setVisibility(GONE);
                tabLine5.setVisibility(GONE);
                tabItemView.setTypeface(Typeface.DEFAULT);
                tabShopView.setTypeface(Typeface.DEFAULT);
                FontUtils.changeViewFont(tabCommentView, Typeface.BOLD);
                tabDetailView.setTypeface(Typeface.DEFAULT);
                tabSugView.setTypeface(Typeface.DEFAULT);
                tabItemView.setTextColor(0xFF999999);
                tabShopView.setTextColor(0xFF999999);
                tabCommentView.setTextColor(0xFF333333);
                tabDetailView.setTextColor(0xFF999999);
                tabSugView.setTextColor(0xFF999999);
                break;
            case 3:
                tabLine1.setVisibility(GONE);
                tabLine2.setVisibility(GONE);
                tabLine3.setVisibility(GONE);
                tabLine4.setVisibility(VISIBLE);
                tabLine5.setVisibility(GONE);
                tabItemView.setTypeface(Typeface.DEFAULT);
                tabShopView.setTypeface(Typeface.DEFAULT);
                tabCommentView.setTypeface(Typeface.DEFAULT);
                FontUtils.changeViewFont(tabDetailView, Typeface.BOLD);
                tabSugView.setTypeface(Typeface.DEFAULT);
                tabItemView.setTextColor(0xFF999999);
                tabShopView.setTextColor(0xFF999999);
                tabCommentView.setTextColor(0xFF999999);
                tabDetailView.setTextColor(0xFF333333);
                tabSugView.setTextColor(0xFF999999);
                break;
            case 4:
                tabLine1.setVisibility(GONE);
                tabLine2.setVisibility(GONE);
                tabLine3.setVisibility(GONE);
                tabLine4.setVisibility(GONE);
                tabLine5.setVisibility(VISIBLE);
                tabItemView.setTypeface(Typeface.DEFAULT);
                tabShopView.setTypeface(Typeface.DEFAULT);
                tabCommentView.setTypeface(Typeface.DEFAULT);
                tabDetailView.setTypeface(Typeface.DEFAULT);
                FontUtils.changeViewFont(tabSugView, Typeface.BOLD);
                tabItemView.setTextColor(0xFF999999);
                tabShopView.setTextColor(0xFF999999);
                tabCommentView.setTextColor(0xFF999999);
                tabDetailView.setTextColor(0xFF999999);
                tabSugView.setTextColor(0xFF333333);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the five tab TextViews have this class as their click listener, so the id is always
        // one of the five tab ids.
        int id = v.getId();
        if (id == R.id.tv_1) {
            // The listener is told before setSelect runs. It is told even when the tab is already
            // selected, because the repeat check exists only inside setSelect.
            if (tabSelectListener != null)
                tabSelectListener.onTabSelected(0);
            setSelect(0);
            // The click event is committed after restyling, on every tap, including taps on the
            // tab already selected.
            WDUT.commitClickEvent("item_tab_item");
        } else if (id == R.id.tv_2) {
            if (tabSelectListener != null)
                tabSelectListener.onTabSelected(1);
            setSelect(1);
            WDUT.commitClickEvent("item_tab_shop");
        } else if (id == R.id.tv_3) {
            if (tabSelectListener != null)
                tabSelectListener.onTabSelected(2);
            setSelect(2);
            WDUT.commitClickEvent("item_tab_comment");
        } else if (id == R.id.tv_4) {
            if (tabSelectListener != null)
                tabSelectListener.onTabSelected(3);
            setSelect(3);
            WDUT.commitClickEvent("item_tab_detail");
        } else if (id == R.id.tv_5) {
            if (tabSelectListener != null)
                tabSelectListener.onTabSelected(4);
            setSelect(4);
            WDUT.commitClickEvent("item_tab_sug");
        }
    }

    /**
     * Hides only the recommend container. selectedIndex and the tab listeners are left as they
     * are.
     */
    public void hideRecommend() {
        recommendLayout.setVisibility(GONE);
    }
}
