/*
 * Shows freight details from two intent extras: an optional "express_fee_desc" string and a
 * "post_info" list of PostageInfoNew. The description, when present, becomes a header row that
 * shows only its title. Each non-null postage entry then adds a row with its logo text, title and
 * a nested list of free-postage lines. All rows are inflated from one item layout and appended to
 * contentContainer, so initViews must run before layoutDialogWindow. The close icon finishes, and
 * the lifecycle overrides report to ActivityStore.
 */
package com.jalnelix.android.wdb.goods.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.android.wdb.business.common.util.TouchUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.BaseDialogActivity;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.vidan.android.navtomain.ActivityStore;

import java.util.ArrayList;

public class FreightDialogActivity extends BaseDialogActivity {

    /**
     * May be null when the caller passes no "post_info" extra; the loop condition handles that.
     */
    private ArrayList<ItemInfoResponse.PostageInfoNew> postInfoList;
    private String expressFeeDesc;
    private VIcon closeIcon;
    private LinearLayout contentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        layoutDialogWindow();
        bindListeners();
    }

    private void layoutDialogWindow() {
        Intent intent = getIntent();
        postInfoList = (ArrayList<ItemInfoResponse.PostageInfoNew>) intent.getSerializableExtra("post_info");
        expressFeeDesc = intent.getStringExtra("express_fee_desc");
        // The header reuses the item layout but hides its content list and logo, leaving only the
        // title.
        if (!TextUtils.isEmpty(expressFeeDesc)) {
            View item = inflateItem(R.layout.wdb_goods_freight_item_layout, contentContainer);
            ((TextView) item.findViewById(R.id.freight_title)).setText(expressFeeDesc);
            item.findViewById(R.id.freight_content_ll).setVisibility(View.GONE);
            item.findViewById(R.id.freight_logo).setVisibility(View.GONE);
            contentContainer.addView(item);
        }
        for (int i = 0; postInfoList != null && i < postInfoList.size(); i++) {
            ItemInfoResponse.PostageInfoNew postageInfo = postInfoList.get(i);
            // Null entries are skipped without adding a row.
            if (postageInfo != null) {
                View item = inflateItem(R.layout.wdb_goods_freight_item_layout, contentContainer);
                ((TextView) item.findViewById(R.id.freight_logo)).setText(postageInfo.deliveryTitle);
                ((TextView) item.findViewById(R.id.freight_title)).setText(postageInfo.deliveryDes);
                LinearLayout freePostInfoLl = (LinearLayout) item.findViewById(R.id.freight_content_ll);
                // A null or empty free-postage list hides the nested container instead of leaving
                // it empty.
                if (postageInfo.freePostageInfos == null || postageInfo.freePostageInfos.size() <= 0) {
                    freePostInfoLl.setVisibility(View.GONE);
                } else {
                    freePostInfoLl.setVisibility(View.VISIBLE);
                    for (int j = 0; postageInfo.freePostageInfos != null && j < postageInfo.freePostageInfos.size(); j++) {
                        ItemInfoResponse.FreePostageInfo freePostageItem = postageInfo.freePostageInfos.get(j);
                        // Each free-postage line is a plain TextView made in code: grey, and 13 in
                        // the single-argument setTextSize, which counts in sp.
                        TextView freeTipsText = new TextView(this);
                        freeTipsText.setTextColor(Color.parseColor("#999999"));
                        freeTipsText.setTextSize(13);
                        // Builds "desc：area". The colon is added only when both parts are
                        // non-empty, so "A" and "B" give "A：B", an empty desc with "B" gives "B",
                        // and "A" with a null area gives "A".
                        StringBuilder contentBuilder = new StringBuilder(freePostageItem.freePostageDesc == null ? "" : freePostageItem.freePostageDesc);
                        if (!TextUtils.isEmpty(freePostageItem.freePostageDesc) && !TextUtils.isEmpty(freePostageItem.freePostageAreaDesc)) {
                            contentBuilder.append("：");
                        }
                        if (!TextUtils.isEmpty(freePostageItem.freePostageAreaDesc)) {
                            contentBuilder.append(freePostageItem.freePostageAreaDesc);
                        }
                        freeTipsText.setText(contentBuilder);
                        freePostInfoLl.addView(freeTipsText);
                    }
                }
                contentContainer.addView(item);
            }
        }
    }

    private void bindListeners() {
        // Enlarges the close icon's touch area by 10 before the glyph and click handler are set.
        TouchUtil.expendTouchArea(closeIcon, 10);
        closeIcon.setIconData("&#xe738;");
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        setContentView(R.layout.wdb_goods_view_detail_dialog_freight);
        contentContainer = (LinearLayout) findViewById(R.id.content_container);
        closeIcon = (VIcon) findViewById(R.id.close_img);
    }

    /**
     * Inflates without attaching so the parent's layout params apply. The cast needs the layout's
     * root to be a LinearLayout, or it throws ClassCastException.
     */
    private LinearLayout inflateItem(int layoutId, View rootView) {
        LayoutInflater inflater = LayoutInflater.from(AppUtil.getAppContext());
        LinearLayout result = (LinearLayout) inflater.inflate(layoutId, (ViewGroup) rootView, false);
        return result;
    }

    @Override
    public void finish() {
        // ActivityStore is told after the superclass finish.
        super.finish();
        ActivityStore.detectAppTask(this);

    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
