/*
 * Shows an instalment-payment entry made of an icon and a text line. A click opens the entry's
 * link and logs a click event; a one-time exposure event is also logged. setData decides
 * visibility and installs the click handler. A pre-draw listener, registered only while attached,
 * sends the exposure the first time any part of the view is visible while data is set.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 分期付款入口视图
 */
public class NewSpaceInstallmentView extends FrameLayout {

    public VIcon iconView;
    public TextView contentText;

    private ItemInfoResponse.InstalmentPayInfo payInfo;

    // 用于标记曝光是否已经上报
    private boolean exposureReported = false;

    // 监听view是否绘制到像素点
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        // Runs before each frame while attached. exposureReported is never reset, so this instance
        // reports at most once even if setData later supplies different data. Returning true lets
        // the frame draw.
        @Override
        public boolean onPreDraw() {
            Rect rect = new Rect();

            if (payInfo != null && getLocalVisibleRect(rect) && !exposureReported) {
                //任意绘制的像素即上报
                exposureReported = true;

                // 曝光上报
                TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder().setEventId(2201).setArg1("instalmentBanner");
                Map<String, String> argsMap = new HashMap<String, String>();
                argsMap.put("url", payInfo.uniteUrl);
                argsMap.put("content", payInfo.uniteMemo);
                argsMap.put("position", "1");
                builder.setArgs(argsMap);
                WDUT.commitEvent(builder);
            }
            return true;
        }
    };

    /**
     * Both constructors inflate the layout and bind contentText and iconView.
     */
    public NewSpaceInstallmentView(Context context) {
        super(context);
        initViews();
    }


    public NewSpaceInstallmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_goods_new_installment_layout, this);
        contentText = (TextView) findViewById(R.id.instalment_new_space_content_tv);
        iconView = (VIcon) findViewById(R.id.instalment_new_space_content_icon);
        // The icon glyph is set once here, and setData never changes it.
        iconView.setIconData("&#xe739;");
    }

    /**
     * 设置分期信息，showSpace 为 1 时展示并响应点击，否则隐藏。
     * @param payInfo 分期信息
     */
    public void setData(final ItemInfoResponse.InstalmentPayInfo payInfo) {
        // The info is stored before the visibility check so the pre-draw listener sees the current
        // value; null blocks the exposure.
        this.payInfo = payInfo;

        if (null == payInfo || payInfo.showSpace != 1) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            contentText.setText(payInfo.uniteMemo);
            // Each visible call replaces the click listener, while a hidden call leaves any
            // earlier listener in place.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HybridClient.request(v.getContext(), payInfo.uniteUrl);

                    Map<String, String> argsMap = new HashMap<String, String>();
                    argsMap.put("url", payInfo.uniteUrl);
                    argsMap.put("content", payInfo.uniteMemo);
                    argsMap.put("position", "1");

                    WDUT.commitClickEvent("instalmentBanner", argsMap);
                }
            });
        }
    }

    /**
     * Paired with onDetachedFromWindow, so the listener sits on the tree observer only while the
     * view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 注册监听器
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // 取消监听器
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }
}
