/*
 * Turns a failed call's ThorException into an error view inside a WDLoadingLayout.
 * showErrorStyleByCode picks the image by network versus other error and fills a NoDataLoadingInfo
 * with the exception's description and an optional reload label. createNoDataView inflates the
 * layout from that info and wires its button. The button either navigates to the info's route URL
 * or asks the LoadDataListener to load again.
 */
package com.jalnelix.android.wdb.goods.util;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.model.NoDataLoadingInfo;

public class GoodsNetworkHelper {

    /**
     * The button built by createNoDataView calls this when the info carries no route URL.
     */
    public interface LoadDataListener {
        void loadData();
    }

    public static void showErrorStyleByCode(ThorException e,
                                            WDLoadingLayout mLoadingLayout, final LoadDataListener loadDataListener) {
        // Reload is hidden only for codes in the range 1001 to 100000. For example, code 1000 or
        // 100001 shows the button, while 1001 or 100000 hides it, because the empty label makes
        // createNoDataView hide the button.
        boolean showReload = !(e.getCode() > 1000 && e.getCode() <= 100000);
        String description = e.getDescription();
        NoDataLoadingInfo noDataLoadingInfo;
        // The two branches differ only in the image.
        if (e.isNetworkError()) {
            noDataLoadingInfo =
                    new NoDataLoadingInfo.Builder().setImgRes(com.fenvolin.qualator.buyer.R.drawable.wdb_system_network_error)
                            .setContMsg(description).setButtonMsg(showReload ? "重新加载" : "").build();
            mLoadingLayout.showCustomView(createNoDataView(noDataLoadingInfo, loadDataListener));
        } else {
            noDataLoadingInfo =
                    new NoDataLoadingInfo.Builder().setImgRes(com.fenvolin.qualator.buyer.R.drawable.wdb_system_error)
                            .setContMsg(description).setButtonMsg(showReload ? "重新加载" : "").build();
            mLoadingLayout.showCustomView(createNoDataView(noDataLoadingInfo, loadDataListener));
        }
    }

    /**
     * Returns null when the info is null; otherwise it returns a view inflated with the
     * application context and no parent.
     */
    public static View createNoDataView(final NoDataLoadingInfo noDataLoadingInfo, final LoadDataListener loadDataListener) {
        View noDataView = null;
        if (noDataLoadingInfo != null) {
            noDataView = LayoutInflater.from(AppUtil.getAppContext()).inflate(R.layout.wdb_goods_error_loading_layout, null);
            // A zero image resource keeps whatever image the layout defines.
            if (noDataLoadingInfo.getImgRes() != 0) {
                ImageView igTipView = (ImageView) noDataView.findViewById(R.id.ig_tip_view);
                igTipView.setImageResource(noDataLoadingInfo.getImgRes());
            }
            if (TextUtils.isEmpty(noDataLoadingInfo.getContentMsg())) {
                TextView tvMessage = (TextView) noDataView.findViewById(R.id.tv_message);
                tvMessage.setText("");
            } else {
                TextView tvMessage = (TextView) noDataView.findViewById(R.id.tv_message);
                tvMessage.setText(noDataLoadingInfo.getContentMsg());
            }
            Button button = (Button) noDataView.findViewById(R.id.reload_btn);
            // With no label the button is hidden, and no click handler is attached.
            if (TextUtils.isEmpty(noDataLoadingInfo.getButtonMsg())) {
                button.setVisibility(View.GONE);
            } else {
                button.setText(noDataLoadingInfo.getButtonMsg());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A route URL takes precedence over the listener; with neither, a click
                        // does nothing.
                        if (!TextUtils.isEmpty(noDataLoadingInfo.getRouteUrl())) {
                            Nav.from(AppUtil.getAppContext()).withExtras(noDataLoadingInfo.getExtraBundleInfo())
                                    .toUri(noDataLoadingInfo.getRouteUrl());
                        } else {
                            if (loadDataListener != null) {
                                loadDataListener.loadData();
                            }
                        }
                    }
                });
            }
        }
        return noDataView;
    }
}
