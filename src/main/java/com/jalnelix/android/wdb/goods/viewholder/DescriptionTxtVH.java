/*
 * Binds a description item's text into one TextView looked up at construction. The position, view
 * and margin arguments are ignored.
 */
package com.jalnelix.android.wdb.goods.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionTxtBean;

public class DescriptionTxtVH extends DescriptionVH<DescriptionTxtBean> {

    private TextView descriptionTxt;

    /**
     * prepareView runs inside the constructor, so descriptionTxt is set before any inflateData
     * call.
     */
    public DescriptionTxtVH(View itemView) {
        super(itemView);
        prepareView(itemView);
    }

    @Override
    public void prepareView(View contentView) {
        this.descriptionTxt = (TextView) contentView.findViewById(R.id.description_txt);
    }

    @Override
    public void inflateData(int position, View convertView, DescriptionTxtBean itemData, int marginTop) {
        // itemData must be non-null. Empty text clears the view.
        if (!TextUtils.isEmpty(itemData.text))
        this.descriptionTxt.setText(itemData.text);
        else
        this.descriptionTxt.setText("");
    }

}
