/*
 * Builds and shows an error page inside a WDLoadingLayout from a ThorException. showErrorState
 * decides whether a retry button is offered and picks the image and message, then hands an
 * ItemExtras to buildErrorView. buildErrorView inflates the layout and wires the button either to
 * navigation or to RetryListener.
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
import com.jalnelix.android.wdb.goods.model.ItemExtras;

public class ErrorViewHelper {

    public static void showErrorState(ThorException e, WDLoadingLayout loadingLayout, final RetryListener listener) {
        boolean canRetry;
        // Codes above 1000 up to 100000, plus 831013, hide the retry button. For example, code
        // 2001 gives no button, while code 500 or 100001 shows one.
        if ((e.getCode() > 1000 && e.getCode() <= 100000) || e.getCode() == 831013) {
            canRetry = false;
        } else {
            canRetry = true;
        }
        String desc = e.getDescription();
        // Network failures get a fixed message and image. Other errors show the exception's
        // description as the message.
        if (e.isNetworkError()) {
            loadingLayout.showCustomView(buildErrorView(new ItemExtras.Builder().
                    setType(com.fenvolin.qualator.buyer.R.drawable.wdb_system_network_error).
                    setTitle("网络不太顺畅哦").
                    setSubtitle(canRetry ? "重新加载" : "").build(), listener));
        } else {
            loadingLayout.showCustomView(buildErrorView(new ItemExtras.Builder().
                    setType(com.fenvolin.qualator.buyer.R.drawable.wdb_system_error).setTitle(desc).
                    setSubtitle(canRetry ? "重新加载" : "").build(), listener));
        }
    }

    /**
     * Returns null for null info. Otherwise the title, image and button are filled from info, with
     * an empty subtitle hiding the button.
     */
    public static View buildErrorView(final ItemExtras info, final RetryListener listener) {
        if (info == null) {
            return null;
        }
        // Inflated with the application context and no parent, so layout params from the layout's
        // root are not applied until the caller attaches the view.
        View lay = LayoutInflater.from(AppUtil.getAppContext()).inflate(R.layout.wdb_goods_error_loading_layout, null);

        // A type of 0 means no image was chosen, and the no-data drawable is shown instead.
        if (info.getType() != 0) {
            ((ImageView) lay.findViewById(R.id.ig_tip_view)).setImageResource(info.getType());
        } else {
            ((ImageView) lay.findViewById(R.id.ig_tip_view)).setImageResource(com.fenvolin.qualator.buyer.R.drawable.wdb_no_data);
        }

        if (TextUtils.isEmpty(info.getTitle())) {
            ((TextView) lay.findViewById(R.id.tv_message)).setText("");
        } else {
            ((TextView) lay.findViewById(R.id.tv_message)).setText(info.getTitle());
        }

        Button button = (Button) lay.findViewById(R.id.reload_btn);
        if (TextUtils.isEmpty(info.getSubtitle())) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(info.getSubtitle());
            // A click navigates to info.getDesc() as a URI with the extras when it is set, and
            // only otherwise calls listener.onRetry. So a description takes priority over
            // retrying.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消或重试是否有事件（是否有uri）
                    if (!TextUtils.isEmpty(info.getDesc())) {
                        Nav.from(AppUtil.getAppContext())
                                .withExtras(info.getExtras())
                                .toUri(info.getDesc());
                    } else if (listener != null) {
                        listener.onRetry();
                    }
                }
            });
        }
        return lay;
    }

    public interface RetryListener {
        void onRetry();
    }
}
