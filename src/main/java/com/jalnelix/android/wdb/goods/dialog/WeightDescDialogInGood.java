/*
 * Shows a caller-supplied text in a dialog that can be dismissed two ways. onCreateView inflates
 * the layout, points both the cancel text and the close icon at the inherited closeDialog, and
 * keeps the content view in a field. onViewCreated runs after it and fills that view from the
 * "content" entry of the arguments bundle, so the field is always set by then.
 */
package com.jalnelix.android.wdb.goods.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnelix.android.wdb.goods.R;

/**
 * 包裹重量描述弹窗
 */

public class WeightDescDialogInGood extends DetailPageDialogInGood {

    private TextView cancelButton;
    private ImageView closeButton;
    private TextView contentText;
    private Bundle arguments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.wdb_goods_view_detail_dialog_weight_desc, null);
        cancelButton = (TextView) inflate.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        closeButton = (ImageView) inflate.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        contentText = (TextView) inflate.findViewById(R.id.content_tv);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The caller must attach an arguments bundle before showing the dialog, because a null
        // from getArguments makes the next line throw; a bundle without a "content" key passes
        // null to setText.
        arguments = getArguments();
        String str = arguments.getString("content");
        contentText.setText(str);
    }
}
