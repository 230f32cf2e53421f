/*
 * Shows a dialog-styled activity listing cross-border tax entries. onCreate builds the views
 * first, then layoutDialogWindow reads the serialized list under the intent key cross_board_info
 * and inflates one title, value and description row per entry into contentContainer, and finally
 * the cancel and close controls are bound to finish.
 */
package com.jalnelix.android.wdb.goods.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.BaseDialogActivity;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.vidan.android.navtomain.ActivityStore;

import java.util.ArrayList;

/**
 * @description 商品税费详情dialog
 */

public class CrossBoardTaxDialogActivity extends BaseDialogActivity {
    private ArrayList<ItemInfoResponse.CrossBorderInfoValue> crossBoardInfo;
    private LinearLayout contentContainer;
    private TextView cancelTv;
    private VIcon closeImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first: layoutDialogWindow adds rows to contentContainer, which is
        // null until then.
        initViews();
        layoutDialogWindow();
        bindListeners();
    }

    private void layoutDialogWindow() {
        // Unchecked cast; the extra must be an ArrayList of CrossBorderInfoValue, otherwise a
        // ClassCastException follows.
        crossBoardInfo = (ArrayList<ItemInfoResponse.CrossBorderInfoValue>) getIntent().getSerializableExtra("cross_board_info");
        // A missing extra counts as zero entries and leaves the container empty; null entries are
        // skipped, so three entries with one null give two rows.
        int size = crossBoardInfo != null ? crossBoardInfo.size() : 0;
        for (int i = 0; i < size; i++) {
            ItemInfoResponse.CrossBorderInfoValue crossInfoValue = crossBoardInfo.get(i);
            if (crossInfoValue != null) {
                // Inflated with the container as parent for layout params but not attached, then
                // added explicitly once its texts are set.
                LinearLayout itemView = inflateItem(R.layout.wdb_goods_cross_board_tax_item_layout, contentContainer);
                TextView titleTv = (TextView) itemView.findViewById(R.id.cross_title_tv);
                titleTv.setText(crossInfoValue.title);
                TextView contentTv = (TextView) itemView.findViewById(R.id.cross_content_tv);
                contentTv.setText(crossInfoValue.value);
                TextView descTv = (TextView) itemView.findViewById(R.id.cross_desc_tv);
                descTv.setText(crossInfoValue.desc);
                contentContainer.addView(itemView);
            }
        }
    }

    private void bindListeners() {
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViews() {
        setContentView(R.layout.wdb_goods_view_detail_dialog_tax_freight);
        contentContainer = (LinearLayout) findViewById(R.id.content_container);
        cancelTv = (TextView) findViewById(R.id.cancel_tv);
        closeImg = (VIcon) findViewById(R.id.close_img);
        closeImg.setIconData("&#xe738;");
    }

    private LinearLayout inflateItem(int layoutId, View rootView) {
        // Builds the inflater from the application context, not from this activity.
        return (LinearLayout) LayoutInflater.from(AppUtil.getAppContext()).inflate(layoutId,
                (ViewGroup) rootView, false);
    }

    @Override
    public void finish() {
        // Closes without setting a result, then lets ActivityStore check the app task.
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    /**
     * Starts of other activities are reported to ActivityStore.recordStartNext;
     * startActivityIfNeeded reports before the call so its result can be returned directly.
     */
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
