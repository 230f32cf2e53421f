/*
 * Sizes each video row to the screen width at a 16:9 ratio and hands the item to a
 * DescriptionVideoView for binding.
 */
package com.jalnelix.android.wdb.goods.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionVideoBean;
import com.jalnelix.android.wdb.goods.view.commodity.detailchild.DescriptionVideoView;

public class DescriptionVideoVH extends DescriptionVH<DescriptionVideoBean> {

    private DescriptionVideoView videoView;
    private Context context;

    public DescriptionVideoVH(View itemView, Context context) {
        super(itemView);
        this.context = context;
        prepareView(itemView);
    }

    @Override
    public void prepareView(View contentView) {
        this.videoView = (DescriptionVideoView) contentView.findViewById(R.id.video_container);
    }

    @Override
    public void inflateData(int position, View convertView, DescriptionVideoBean itemData, int marginTop) {
        // A null item leaves the row's size and content unchanged.
        if (itemData != null) {
            int vWidth = AppUtil.getScreenWidth(this.context);
            // Height is width times 9/16, truncated to an int; for example, 1080 gives 607.
            int vHeight = (int) (vWidth * 9.0f / 16.0f);
            // Copies the row's current layout params into RelativeLayout params before overriding
            // width and height.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(convertView.getLayoutParams());
            lp.width = vWidth;
            lp.height = vHeight;
            convertView.setLayoutParams(lp);
            videoView.bind(itemData, null);
        }
    }

}
