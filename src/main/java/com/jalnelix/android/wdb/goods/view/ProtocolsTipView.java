/*
 * Dismissible tip banner: it inflates a layout with a text line and a close button, and setContent
 * supplies the text and a target URL. Tapping anywhere else on the banner opens that URL through
 * HybridClient and then hides the banner, while the close button only hides it.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.common.util.TouchUtil;
import com.jalnelix.android.wdb.goods.R;

public class ProtocolsTipView extends FrameLayout {
    private TextView contentTv;
    private ImageView closeButton;
    /**
     * Read only when the banner is tapped, so a later setContent call changes where the next tap
     * leads.
     */
    private String jumpUrl;

    public ProtocolsTipView(Context context) {
        super(context);
        initView();
        // Listeners are attached after initView because closeButton is only found there; reversing
        // the order would dereference a null field.
        initListeners();
    }

    public ProtocolsTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initListeners();
    }

    public ProtocolsTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initListeners();
    }

    private void initListeners() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HybridClient.request(v.getContext(), jumpUrl);
                setVisibility(GONE);
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_goods_protocol_tip_layout, this);
        contentTv = findViewById(R.id.content_tv);
        closeButton = findViewById(R.id.close_btn);
        // Widens the close button's hit area by 20 so that taps just outside the icon still close
        // the banner.
        TouchUtil.expendTouchArea(closeButton, 20);
    }

    public void setContent(String text, String jumpUrl) {
        if(contentTv != null) {
            contentTv.setText(text);
        }
        this.jumpUrl = jumpUrl;
    }
}
