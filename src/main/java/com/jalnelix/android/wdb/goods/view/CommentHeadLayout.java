/*
 * Header for a goods comment list: a horizontally scrolling row of tag TextViews plus a
 * choose-style button with an icon. setTags inflates one view per tag and highlights the one
 * matching firstTag. Tapping another tag moves the highlight, calls IconItemClickListener with its
 * index, and blocks further tag changes through iconClicked until the owner calls
 * setIconIsClicked(false). The button forwards taps to ChooseBtnClickListener, and a tag tap
 * enables it only for the tag whose text is "全部". setSelectedState and setChooseBtnEnable both
 * recolor the button's text and icon.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;

import java.util.List;

/**
 * 物品评论 - 顶部图标组
 */

public class CommentHeadLayout extends LinearLayout {

    private HorizontalScrollView scrollView;

    /**
     * Set by each accepted tag tap. While it is true, taps on other tags are ignored, and only
     * setIconIsClicked clears it.
     */
    private boolean iconClicked = false;

    private LinearLayout tagsLayout;

    private TextView [] tagViews;

    /**
     * Index in tagViews of the highlighted tag. setTags keeps the previous value when no tag
     * equals firstTag.
     */
    private int selectedIndex = 0;

    private IconItemClickListener iconItemClickListener;

    private LinearLayout chooseDesignLayout;

    private ChooseBtnClickListener chooseBtnClickListener;

    private TextView chooseDesignText;

    private VIcon choiceIcon;



    /**
     * This is the only constructor, so the view is built from code. init must run before
     * bindListeners, because the listener is attached to a view that init looks up.
     */
    public CommentHeadLayout(Context context) {
        super(context);
        init(context);
        bindListeners();
    }

    private void bindListeners() {
        chooseDesignLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chooseBtnClickListener != null)
                    chooseBtnClickListener.onChooseSkuClick();
            }
        });
    }

    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.wdb_goods_view_comment_head_layout, this);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.expend_layout);
        tagsLayout = (LinearLayout) rootView.findViewById(R.id.tags_Ll);
        chooseDesignLayout = (LinearLayout) rootView.findViewById(R.id.choose_design_ll);
        chooseDesignText = (TextView) rootView.findViewById(R.id.choose_design_tv);
        choiceIcon = (VIcon) rootView.findViewById(R.id.choice_icon);
        choiceIcon.setIconData("&#xe6f8;");

        // The button starts in its unchosen colors.
        setSelectedState(false);
    }

    public void setSelectedState(boolean choosed){
        if(choosed) {
            chooseDesignText.setTextColor(getResources().getColor(R.color.wdb_goods_main_red_color));
            choiceIcon.setColor(getResources().getColor(R.color.wdb_goods_main_red_color));
        }else {
            chooseDesignText.setTextColor(getResources().getColor(R.color.wdb_goods_comment_btn_enable));
            choiceIcon.setColor(getResources().getColor(R.color.wdb_goods_right_text));
        }
    }

    /**
     * Enabling restores the same colors as setSelectedState(false). Disabling greys the text and
     * icon alike and stops the layout's click listener from firing.
     */
    public void setChooseBtnEnable(boolean enable){
        if(enable) {
            chooseDesignLayout.setEnabled(true);
            chooseDesignText.setTextColor(getResources().getColor(R.color.wdb_goods_comment_btn_enable));
            choiceIcon.setColor(getResources().getColor(R.color.wdb_goods_right_text));
        }else{
            chooseDesignLayout.setEnabled(false);
           chooseDesignText.setTextColor(getResources().getColor(R.color.wdb_goods_comment_btn_disable));
           choiceIcon.setColor(getResources().getColor(R.color.wdb_goods_comment_btn_disable));
        }
    }

    public void setTags(List<String> tags, String firstTag) {
        tagViews = new TextView [tags.size()];
        for(int i = 0; i< tags.size(); i++){
            tagViews[i] = (TextView) LayoutInflater.from(AppUtil.getAppContext()).inflate(R.layout.wdb_goods_view_shrink_texticon, tagsLayout, false);
            tagViews[i].setText(tags.get(i));
            tagViews[i].setTextColor(Color.parseColor("#FF999999"));
            tagViews[i].setSelected(false);
            tagViews[i].measure(0, 0);

            if(tags.get(i).equals(firstTag)){
                selectedIndex = i;
            }

            // A final copy, so each listener reports its own position.
            final int index = i;
            tagViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagSelected(index);
                }
            });

            tagsLayout.addView(tagViews[i]);
        }
        // With an empty tags list, tagViews has length 0 and this index throws, so callers must
        // pass at least one tag.
        tagViews[selectedIndex].setSelected(true);
        tagViews[selectedIndex].setTypeface(Typeface.DEFAULT_BOLD);
        tagViews[selectedIndex].setTextColor(getResources().getColor(R.color.wdb_goods_main_red_color));

    }

    /**
     * Example: with tags "全部" and "B" and index 0 selected, tapping index 1 recolors both views,
     * sets selectedIndex to 1, blocks further tag taps, reports 1 to the listener, disables the
     * button (its text is not "全部") and resets the button label. Tapping the tag that is already
     * selected does nothing. The listener must be set before any tap, since it is called without a
     * null check.
     */
    private void onTagSelected(int index) {
        if(!tagViews[index].isSelected()) {
            if(iconClicked)
                return;
            tagViews[index].setTextColor(getResources().getColor(R.color.wdb_goods_main_red_color));
            tagViews[selectedIndex].setTextColor(Color.parseColor("#999999"));
            tagViews[index].setSelected(true);
            tagViews[index].setTypeface(Typeface.DEFAULT_BOLD);
            tagViews[selectedIndex].setSelected(false);
            tagViews[selectedIndex].setTypeface(Typeface.DEFAULT);
            selectedIndex = index;
            iconClicked = true;
            iconItemClickListener.onItemClick(index);
            if(tagViews[index].getText().equals("全部")){
                setChooseBtnEnable(true);
            } else {
                setChooseBtnEnable(false);
            }
            setChooseSkuBtnContent("选择款式");
        }
    }

    public void setIconItemClick(IconItemClickListener iconItemClickListener){
        this.iconItemClickListener = iconItemClickListener;
    }

    public void setChooseBtnClick(ChooseBtnClickListener chooseBtnClickListener){
        this.chooseBtnClickListener = chooseBtnClickListener;
    }

    public void setIconIsClicked(boolean iconIsClicked){
        this.iconClicked = iconIsClicked;
    }

    /**
     * Indices past the end, and calls made before setTags, are ignored.
     */
    public void hideTag(int index) {
        if(tagViews!=null && tagViews.length>index)
            tagViews[index].setVisibility(GONE);
    }

    public interface IconItemClickListener{
        void onItemClick(int position);
    }

    /**
     * When the button is shown, the scroll view gets 132dp of right padding; when it is hidden,
     * only 5dp.
     */
    public void setChooseSkuLlShow(boolean show){
        if(show){
            chooseDesignLayout.setVisibility(VISIBLE);
            int px = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 132);
            scrollView.setPadding(0, 0, px, 0);
        }else {
            chooseDesignLayout.setVisibility(GONE);
            int px = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 5);
            scrollView.setPadding(0, 0, px, 0);
        }
    }

    public interface ChooseBtnClickListener{
        void onChooseSkuClick();
    }

    public void setChooseSkuBtnContent(String text) {
       chooseDesignText.setText(text);
    }
}
