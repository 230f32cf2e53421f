/*
 * Shows a titled image section that the user can fold and unfold by tapping the row. The fold
 * state is kept in the bean's defaultFold, so it stays the same when the row is rebound, and
 * updateFold hides or shows the image and swaps the arrow.
 */
package goods.description;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionFoldPicBean;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

public class FoldPicViewHolder extends DescriptionHolder<DescriptionFoldPicBean> {

    private ImageView arrowImg;
    private TextView titleText;
    private WDImageView contentImg;

    public FoldPicViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    public void bindViews(View convertView) {
        arrowImg = (ImageView)convertView.findViewById(R.id.arrow_img);
        titleText = (TextView)convertView.findViewById(R.id.title_tv);
        contentImg = (WDImageView)convertView.findViewById(R.id.content_img);
    }

    @Override
    public void bindData(int position, View itemView, final DescriptionFoldPicBean data, int spacing) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.defaultFold = !data.defaultFold;
                updateFold(data.defaultFold);
            }
        });
        updateFold(data.defaultFold);
        titleText.setText(data.text);
        contentImg.setAspectRatio(WdImageUrl.from(data.url).getRatioInPath(2.6595744680851f));
        contentImg.load(data.url);
    }

    /**
     * Folded hides the image entirely (GONE) and shows the downward arrow; unfolded shows the
     * image with the upward arrow.
     */
    private void updateFold(boolean folded) {
        if(!folded) {
            contentImg.setVisibility(View.VISIBLE);
            arrowImg.setImageResource(R.drawable.wdb_goods_top_ori_arrow);
        }else{
            contentImg.setVisibility(View.GONE);
            arrowImg.setImageResource(R.drawable.wdb_goods_bottom_ori_arrow);
        }
    }

}
