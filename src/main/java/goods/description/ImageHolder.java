/*
 * Shows one description image at the aspect ratio encoded in its URL and handles taps on it.
 * bindData sets the ratio and loads the image. A tap either opens the item's link or opens the
 * image viewer, passing the ratio, the screen width, the derived height, and the shop and item ids
 * given to the constructor.
 */
package goods.description;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionImgBean;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.util.ArrayList;

public class ImageHolder extends DescriptionHolder<DescriptionImgBean> {

    private WDImageView imageView;
    /**
     * Written by each bindData and read by the click listener, so a tap uses the ratio of the most
     * recently bound image.
     */
    private float ratio = 1;
    private Context context;
    private String shopId;
    private String itemId;

    public ImageHolder(View itemView, Context context, String shopId, String itemId) {
        super(itemView);
        this.context = context;
        this.shopId = shopId;
        this.itemId = itemId;
        bindViews(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        imageView = (WDImageView) itemView.findViewById(R.id.description_img);
    }

    @Override
    public void bindData(int position, final View view, final DescriptionImgBean item, int spacing) {
        if (TextUtils.isEmpty(item.url)) {
            return;
        }
        WdImageUrl wdImageUrl = WdImageUrl.from(item.url);
        // Zero is the fallback returned when no ratio is found in the URL path. It is then
        // replaced by 1, a square, which also keeps the later height division away from zero.
        ratio = wdImageUrl.getRatioInPath(0.0f);
        if (ratio != 0) {
            imageView.setAspectRatio(ratio);
        } else {
            ratio = 1.0f;
            imageView.setAspectRatio(ratio);
        }
        imageView.setUseRegionDecode(2);
        imageView.load(Uri.parse(item.url));

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.link)) {
                    HybridClient.request(view.getContext(), item.link);
                } else {
                    ArrayList<String> listUrl = new ArrayList<>();
                    listUrl.add(item.url);
                    int width = AppUtil.getScreenWidth(AppUtil.getAppContext());
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("listUrl", listUrl);
                    bundle.putInt("position", 0);
                    bundle.putFloat("ratio", ratio);
                    bundle.putInt("width", width);
                    // Height follows from the width and ratio; for example, width 1080 with ratio
                    // 1.5 gives 720.
                    bundle.putInt("height", Math.round(width / ratio));
                    bundle.putString("shopId", shopId);
                    bundle.putString("itemId", itemId);

                    bundle.putString("transparent", "1");
                    bundle.putString("transitionType", "3");
                    // Uses the context passed to the constructor, not the clicked view's.
                    WDBRoute.commentImage(context, bundle);

                }
            }
        });
    }
}
