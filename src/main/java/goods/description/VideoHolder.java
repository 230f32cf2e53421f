/*
 * Sizes the item view to a full-width 16:9 box and hands the video data and item id to the
 * embedded video view.
 */
package goods.description;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionVideoBean;
import com.jalnelix.android.wdb.goods.view.commodity.detailchild.DescriptionVideoView;

public class VideoHolder extends DescriptionHolder<DescriptionVideoBean> {

    private DescriptionVideoView videoView;
    private Context context;
    private String itemId;

    public VideoHolder(View itemView, Context context, String itemId) {
        super(itemView);
        this.context = context;
        this.itemId = itemId;
        bindViews(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        videoView = (DescriptionVideoView)itemView.findViewById(R.id.video_container);
    }

    @Override
    public void bindData(int position, View view, DescriptionVideoBean item, int spacing) {
        if (item == null) {
            return;
        }
        int screenWidth = AppUtil.getScreenWidth(context);
        // Copies the current width and height into relative-layout params before both are
        // overwritten below.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(view.getLayoutParams());
        lp.width = screenWidth;
        // Height is 9/16 of the screen width, truncated; for example, a 1080 px screen gives
        // 607.5, stored as 607.
        lp.height = (int) (9 * screenWidth / 16f);
        view.setLayoutParams(lp);
        videoView.bind(item, itemId);
    }
}
