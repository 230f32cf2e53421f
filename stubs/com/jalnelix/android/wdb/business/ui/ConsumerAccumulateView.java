// Replacement of the host app's shop WeChat block: keeps the WeChat info it is given and shows itself.
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalnelix.android.wdb.business.common.bean.WeChatInfo;

public class ConsumerAccumulateView extends LinearLayout {
    private WeChatInfo data;

    public ConsumerAccumulateView(Context context) {
        super(context);
    }

    public ConsumerAccumulateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConsumerAccumulateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(WeChatInfo data) {
        this.data = data;
        setVisibility(data == null ? GONE : VISIBLE);
    }
}
