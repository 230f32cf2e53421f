/*
 * Shows a fixed-width, non-cancelable dialog for a cash coupon that was fetched automatically. The
 * caller puts a CashCouponFetch under the argument key coupon_info, may set a DismissListener,
 * then calls show. onCreateView inflates the layout and finds the views, onViewCreated fills
 * either the range price row or the single price row plus the condition and time texts, and
 * onActivityCreated sizes and centers the window. Both close paths here go through dismissDialog,
 * which dismisses and then notifies the listener.
 */
package com.jalnelix.android.wdb.goods.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jalnelix.android.wdb.business.common.util.PriceUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.response.AutoFetchCashCouponResponse;

public class AutoFetchCouponDialog extends DialogFragment {

    private ImageView closeBtn; //close button
    private LinearLayout multipleRowsPriceLl; //Price in low to high
    private LinearLayout singleRowPriceLl; //Price in single
    private TextView lowPriceTv; //无门槛的显示优惠券金额为区间,使用lower用来显示区间的低值,upper用来显示区间的高值
    private TextView highPriceTv;
    private TextView singlePriceTv; //满件多折无实际意义,直接展示折扣; 满件减钱以及满钱减钱都代表了实际减少的钱, 所以两种都以价格展示
    private TextView useConditionTv; //coupon use condition, min cost to use the coupon
    private TextView useTimeTv; //coupon use parameter, time to use the coupon
    private AutoFetchCashCouponResponse.CashCouponFetch couponInfo;

    private DismissListener dismissListener;

    public AutoFetchCouponDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.wdb_goods_QRShareDialogStyle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs here, ahead of the
        // DialogFragment installing the inflated view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.wdb_goods_auto_fetch_cash_coupon_layout, container);
        closeBtn = (ImageView) view.findViewById(R.id.close_btn);
        multipleRowsPriceLl = (LinearLayout) view.findViewById(R.id.multiple_rows_price_ll);
        singleRowPriceLl = (LinearLayout) view.findViewById(R.id.single_row_price_ll);
        lowPriceTv = (TextView) view.findViewById(R.id.low_price_tv);
        highPriceTv = (TextView) view.findViewById(R.id.high_price_tv);
        singlePriceTv = (TextView) view.findViewById(R.id.single_price_tv);
        useConditionTv = (TextView) view.findViewById(R.id.use_condition_tv);
        useTimeTv = (TextView) view.findViewById(R.id.use_time_tv);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With cancel and outside-touch both disabled, back presses and outside taps do nothing,
        // so the dialog closes only through dismissDialog and its listener call.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        //read the coupon info passed in the arguments
        couponInfo = (AutoFetchCashCouponResponse.CashCouponFetch) getArguments().getSerializable("coupon_info");
        // Without coupon data there is nothing to show, so the dialog closes at once and the
        // listener still fires.
        if(couponInfo == null) {
            dismissDialog();
            return;
        }
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        // A random coupon's amount lies between the two cent bounds; the range row is used only
        // when both exist and differ. Division is in doubles, so bounds 500 and 1250 pass 5.0 and
        // 12.5 to PriceUtil.getPriceString.
        if(couponInfo.random) { //不确定金额在区间中
            if(couponInfo.maxAmountCent != null && couponInfo.minAmountCent != null && !couponInfo.maxAmountCent.equals(couponInfo.minAmountCent)) {
                multipleRowsPriceLl.setVisibility(View.VISIBLE);
                lowPriceTv.setText(PriceUtil.getPriceString(Double.valueOf(couponInfo.minAmountCent) / 100));
                highPriceTv.setText(PriceUtil.getPriceString(Double.valueOf(couponInfo.maxAmountCent) / 100));
            }else { //确定金额为固定值
                if (couponInfo.maxAmountCent != null) {
                    singleRowPriceLl.setVisibility(View.VISIBLE);
                    singlePriceTv.setText(PriceUtil.getPriceString(Double.valueOf(couponInfo.maxAmountCent) / 100));
                } else if (couponInfo.minAmountCent != null) {
                    singleRowPriceLl.setVisibility(View.VISIBLE);
                    singlePriceTv.setText(PriceUtil.getPriceString(Double.valueOf(couponInfo.minAmountCent) / 100));
                }
            }
        }else {
            // A fixed coupon shows its reduce value in cents as a price, for example reduce 350
            // gives 3.5.
            singleRowPriceLl.setVisibility(View.VISIBLE);
            singlePriceTv.setText(PriceUtil.getPriceString(Double.valueOf(couponInfo.reduce) / 100));
        }
        useConditionTv.setText(couponInfo.thresholdText);
        useTimeTv.setText(couponInfo.useTimeText);
    }

    /**
     * Dismisses through the Dialog itself, tolerating a null dialog, and notifies the listener
     * even when there was no dialog.
     */
    private void dismissDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sized here because the dialog window exists by now; the width is 280 dp converted to
        // pixels, e.g. 840 px at density 3.
        Window mWindow = getDialog().getWindow();
        WindowManager.LayoutParams attrs = mWindow.getAttributes();
        int width = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 280);
        attrs.width = width;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attrs);
        mWindow.setGravity(Gravity.CENTER);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // An IllegalStateException from show, e.g. after the host's state is saved, is swallowed,
        // so the dialog is simply not shown and no listener call follows.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }


}
