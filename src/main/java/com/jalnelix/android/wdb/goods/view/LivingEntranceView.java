/*
 * Clickable live-broadcast entrance that shows a fixed icon. After setData has supplied a URL, a
 * click records a live_broadcast event and navigates to that URL through Nav.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.goods.R;
import com.qualator.wdimage.imagelib.view.WdImageView;

public class LivingEntranceView extends FrameLayout {

    private WdImageView iconView;
    private String jumpUrl;

    /**
     * Both constructors take attributes and inflate the same layout.
     */
    public LivingEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LivingEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_goods_living_entrance_layout, this);
        iconView = (WdImageView) findViewById(R.id.img_living_icon);
        iconView.load(R.drawable.wdb_goods_living_entrance_icon);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null or empty jumpUrl, a click does nothing and records no event.
                if (!TextUtils.isEmpty(jumpUrl)) {
                    WDUT.commitClickEvent("live_broadcast");
                    Nav.from(v.getContext()).toUri(jumpUrl);
                }
            }
        });
    }

    /**
     * Only stores the URL, which the click listener reads at click time; passing null or "" turns
     * clicks off.
     */
    public void setData(final String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
