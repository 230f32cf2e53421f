/*
 * Shows one description image sized by a ratio read from its URL. A tap either opens the image's
 * link or opens a single-image viewer with the image size, shop id and item id. The ratio is kept
 * in the radio field, which inflateData writes and the click listener reads at tap time, so the
 * listener uses the ratio of the most recently bound URL.
 */
package com.jalnelix.android.wdb.goods.viewholder;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.WDBuyerLongImageView;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionImgBean;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.util.ArrayList;

public class DescriptionImgVH extends DescriptionVH<DescriptionImgBean> {

    private WDBuyerLongImageView descriptionImg;
    private Context context;
    /**
     * Width-to-height ratio of the current image. A value of 0 means the URL gave none.
     */
    private float radio = 1;
    private String shopId;
    private String itemId;

    public DescriptionImgVH(View itemView, Context context, String shopId, String itemId) {
        super(itemView);
        this.context = context;
        this.shopId = shopId;
        this.itemId = itemId;
        prepareView(itemView);
    }

    @Override
    public void prepareView(View contentView) {
        descriptionImg = (WDBuyerLongImageView) itemView.findViewById(R.id.description_img);
    }

    @Override
    public void inflateData(int position, final View convertView, final DescriptionImgBean bean, int marginTop) {
        // Only images with a URL are bound. An empty URL leaves the view and its listener as they
        // were.
        if (!TextUtils.isEmpty(bean.url)){
            radio = WdImageUrl.from(bean.url).getRatioInPath(0);
            // A ratio from the URL fixes the aspect and turns auto-fit off. Otherwise the view
            // starts at 1:1 with auto-fit on.
            if (radio != 0){
                descriptionImg.setAspectRatio(radio);
                descriptionImg.setAutoFitSize(false);
                descriptionImg.loadLongImg(Uri.parse(bean.url));
            } else {
                descriptionImg.setAspectRatio(1f);
                descriptionImg.setAutoFitSize(true);
                descriptionImg.loadLongImg(Uri.parse(bean.url));
            }
            descriptionImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(bean.link)){
                        HybridClient.request(convertView.getContext(), bean.link);
                    } else {
                        ArrayList<String> listUrl = new ArrayList<>();
                        listUrl.add(bean.url);
                        int width = AppUtil.getScreenWidth(AppUtil.getAppContext());
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("listUrl", listUrl);
                        bundle.putInt("position", 0);
                        // Without a URL ratio, the on-screen view's own width over height is used.
                        // The height sent is screen width divided by the ratio; for example, 1080
                        // / 1.5 = 720.
                        float ratio = radio != 0 ? radio : (float) v.getWidth() / v.getHeight();
                        bundle.putFloat("ratio", ratio);
                        bundle.putInt("width", width);
                        bundle.putInt("height", Math.round(width / ratio));
                        bundle.putString("shopId", shopId);
                        bundle.putString("itemId", itemId);
                        WDBRoute.commentImage(context, bundle);
                    }
                }
            });
        }
    }
}
