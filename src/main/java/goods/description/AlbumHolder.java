/*
 * Fills a flow container with one square thumbnail per album image, each a third of the screen
 * wide. The constructor looks up the container once, and bindData rebuilds its children on every
 * call. A tap on a thumbnail either opens that image's redirect link or shows the single image in
 * the image viewer.
 */
package goods.description;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.FlowLayout;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionImgAlbum;
import com.jalnelix.android.wdb.route.WDBRoute;

import java.util.ArrayList;
import java.util.List;

public class AlbumHolder extends DescriptionHolder<DescriptionImgAlbum> {

    private FlowLayout albumContainer;

    public AlbumHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        albumContainer = (FlowLayout) itemView.findViewById(R.id.album_contain);
    }

    @Override
    public void bindData(int position, final View view, DescriptionImgAlbum item, int spacing) {
        if (item == null || null == item.itemDetailImgAlbum || null == item.itemDetailImgAlbum.albumImgList || 0 == item.itemDetailImgAlbum.albumImgList.size()) {
            return;
        }
        List<DescriptionImgAlbum.AlbumImg> albumImgList = item.itemDetailImgAlbum.albumImgList;
        // Clears children from a previous bind so a recycled holder doesn't stack old thumbnails
        // under the new ones.
        albumContainer.removeAllViews();
        for (int index = 0; index < albumImgList.size(); index++) {
            final DescriptionImgAlbum.AlbumImg albumImg = albumImgList.get(index);
            // Side length of each square tile, so three tiles span the screen width; for example,
            // a 1080 px wide screen gives 360.
            int size = AppUtil.getScreenWidth(view.getContext()) / 3;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            WDImageView wdImageView = new WDImageView(view.getContext());
            wdImageView.setLayoutParams(lp);
            wdImageView.load(albumImg.thumbnail);
            wdImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A redirect link wins, and the viewer opens only when the link is empty or
                    // null.
                    if (!TextUtils.isEmpty(albumImg.redirectLink)) {
                        HybridClient.request(AppUtil.getAppContext(), albumImg.redirectLink);
                    } else {
                        // The viewer gets a one-element list holding just this thumbnail, which is
                        // why the position is 0.
                        ArrayList<String> listUrl = new ArrayList<>();
                        listUrl.add(albumImg.thumbnail);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("listUrl", listUrl);
                        bundle.putInt("position", 0);
                        WDBRoute.commentImage(v.getContext(), bundle);
                    }
                }
            });
            albumContainer.addView(wdImageView);
        }

    }
}
