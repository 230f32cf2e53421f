/*
 * Shows an item's postage details in a dialog with one cancel button that closes it. onCreateView
 * inflates the layout and caches the text view and button. onViewCreated fills the text from the
 * fragment arguments: it prefers a ready-made string and otherwise joins a list of postage
 * entries, one per line.
 */
package com.jalnelix.android.wdb.goods.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;

import java.util.ArrayList;

/**
 * 邮费详情
 */

public class MailDetailDialogInGood extends DetailPageDialogInGood {

    private Button cancelButton;
    private TextView mailDetail;
    private Bundle arguments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.wdb_goods_view_detail_dialog_mail, null);
        mailDetail = (TextView) contentView.findViewById(R.id.mail_detail);
        cancelButton = (Button) contentView.findViewById(R.id.cancel_button);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        arguments = getArguments();
        // Arguments are required here. A non-empty "mail_text_single" string always wins, and the
        // "mail_text" list is read only when that string is empty or absent.
        if (!TextUtils.isEmpty(arguments.getString("mail_text_single"))) {
            mailDetail.setText(arguments.getString("mail_text_single"));
        } else {
            ArrayList<ItemInfoResponse.PostageInfo> postageInfos = (ArrayList<ItemInfoResponse.PostageInfo>) arguments.getSerializable("mail_text");
            String tempZone = "";
            // Entries are joined with newlines between them and none at the start, so deliveryDes
            // values "A" and "B" give "A\nB". A null or empty list leaves the text empty.
            for (int i = 0; postageInfos != null && i < postageInfos.size(); i++) {
                if (i == 0) {
                    tempZone += postageInfos.get(i).deliveryDes;
                } else {
                    tempZone += ("\n" + postageInfos.get(i).deliveryDes);
                }
            }
            mailDetail.setText(tempZone);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
    }


}
