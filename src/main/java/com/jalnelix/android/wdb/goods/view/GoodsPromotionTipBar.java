/*
 * Promotion bar with a title, content text and a close button. It is visible only while it is
 * allowed to show, has not been closed, and at least one of the texts is non-empty. Closing sets a
 * permanent dismissed flag that keeps it hidden through later updates and makes isShown report
 * false.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnelix.android.wdb.goods.R;

public class GoodsPromotionTipBar extends FrameLayout {

    private boolean dismissed = false;
    /**
     * Remembers the last outcome of updateVisibility and is reused by updateContent.
     */
    private boolean shouldShow = true;
    private ImageView closeImg;
    private TextView titleText;
    private TextView contentText;

    {
        initViews();
        setupListeners();
    }

    public GoodsPromotionTipBar(Context context) {
        super(context);
    }

    public GoodsPromotionTipBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsPromotionTipBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setupListeners() {
        closeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once set, dismissed is never cleared, so updateVisibility can no longer show
                // this instance.
                dismissed = true;
                setVisibility(GONE);
            }
        });
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_goods_promotion_tip_bar,this);
        closeImg = (ImageView)findViewById(R.id.close_img);
        titleText = (TextView)findViewById(R.id.title);
        contentText = (TextView)findViewById(R.id.content);
    }

    /**
     * Returns whether the bar is on screen; it is never shown after the user closed it.
     */
    @Override
    public boolean isShown() {
        return !dismissed && super.isShown();
    }

    public void updateContent(String title,String content){
        titleText.setText(title);
        contentText.setText(content);
        // Reuses the stored flag. After any hide, e.g. empty texts, a later updateContent stays
        // hidden until updateVisibility(true) is called.
        updateVisibility(shouldShow);
    }

    public void updateVisibility(boolean shouldShow) {
        // If the bar is hidden for any reason, the stored flag becomes false as well.
        if (shouldShow && !dismissed && (!TextUtils.isEmpty(titleText.getText())||(!TextUtils.isEmpty(contentText.getText())))){
            setVisibility(VISIBLE);
            this.shouldShow = true;
        } else{
            setVisibility(GONE);
            this.shouldShow = false;
        }
    }

}
