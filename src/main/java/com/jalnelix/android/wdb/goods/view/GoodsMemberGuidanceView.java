/*
 * Shows a membership guidance card, or hides it when the data is null. setData picks a dark or
 * light background, button label and colour pair from mgBootType. It then refills the content row
 * with one or two single-line labels built by createTextView. Tapping the button sends mgUrl to
 * HybridClient.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;

public class GoodsMemberGuidanceView extends FrameLayout{

    final int lightType = 1;
    final int darkType = 2;

    private ImageView bgImage;
    private LinearLayout cardContentLayout;
    private TextView asMemberText;

    public GoodsMemberGuidanceView(Context context) {
        super(context);
        initView(context);
    }

    public GoodsMemberGuidanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.wdb_goods_card_info_layout,this);
        cardContentLayout = (LinearLayout)findViewById(R.id.card_info_content_ll);
        asMemberText = (TextView)findViewById(R.id.as_member_tv);
        bgImage = (ImageView)findViewById(R.id.bg_img);
    }

    public void setData(final ItemInfoResponse.MemberGuidance memberGuidance){
        if (memberGuidance == null){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // setData can run more than once, so the labels from the previous call are cleared first;
        // otherwise each call would append another set.
        cardContentLayout.removeAllViews();
        //处理安卓UI，换成样式不一样的引导
        if(memberGuidance.mgBootType == darkType){
            // Only mgBootType equal to darkType (2) gets the dark style. Every other value,
            // including lightType (1), falls to the else branch and gets the light style.
            bgImage.setBackgroundResource(R.drawable.wdb_goods_cardinfo_dark_bg);
            asMemberText.setText("立即省钱");
            // With no price description, mgDesc alone is shown bold at 13sp. Otherwise the price
            // description is shown bold at 15sp, followed by mgDesc in a second colour at 11sp and
            // not bold.
            if (TextUtils.isEmpty(memberGuidance.mgPriceDesc)){
                TextView tv = createTextView(memberGuidance.mgDesc,Color.parseColor("#FFC9A1"),13,true);
                cardContentLayout.addView(tv);
            }else{
                TextView cardTv = createTextView(memberGuidance.mgPriceDesc,Color.parseColor("#FFC9A1"),15,true);
                cardContentLayout.addView(cardTv);
                TextView finalTv = createTextView(memberGuidance.mgDesc,Color.parseColor("#92867E"),11,false);
                cardContentLayout.addView(finalTv);
            }

        }else{
            // Mirrors the dark branch step for step; only the drawable, label and colours differ.
            bgImage.setBackgroundResource(R.drawable.wdb_goods_cardinfo_light_bg);
            asMemberText.setText("成为会员");
            if (TextUtils.isEmpty(memberGuidance.mgPriceDesc)){
                TextView tv = createTextView(memberGuidance.mgDesc,Color.parseColor("#754E19"),13,true);
                cardContentLayout.addView(tv);
            }else{
                TextView cardTv = createTextView(memberGuidance.mgPriceDesc,Color.parseColor("#754E19"),15,true);
                cardContentLayout.addView(cardTv);
                TextView finalTv = createTextView(memberGuidance.mgDesc,Color.parseColor("#CC984D"),11,false);
                cardContentLayout.addView(finalTv);
            }

        }
        //处理点击HyBrid事件
        asMemberText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on every setData, so a tap always opens the URL of the
                // most recent memberGuidance.
                HybridClient.request(v.getContext(),memberGuidance.mgUrl);
            }
        });
    }

    /**
     * Builds one label that is cut to a single line with a trailing ellipsis. setTextSize(int)
     * reads the size as sp, and bold is applied only when asked.
     */
    private TextView createTextView(String desc,int color,int textSize,boolean shouldBold){
        TextView tv = new TextView(getContext());
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setText(desc);
        tv.setTextColor(color);
        tv.setTextSize(textSize);
        if (shouldBold){
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return tv;
    }
}
