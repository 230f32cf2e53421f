/*
 * Shows one note entry with an optional image, a title, and view and like counts shortened by
 * getFormatNum. Clicking the entry records a click event and then opens the note's H5 page.
 * inflateData resets the image visibility, the title and the click listener on every bind, so a
 * recycled row does not keep the last entry's content.
 */
package com.jalnelix.android.wdb.goods.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionNotesBean;
import com.qualator.wdimage.imagelib.view.WdImageView;

public class DescriptionNoteVH extends DescriptionVH<DescriptionNotesBean> {

    private WdImageView diaryImg;
    private TextView title;
    private TextView watchNum;
    private TextView likeNum;
    private Context context;

    public DescriptionNoteVH(View itemView, Context context) {
        super(itemView);
        this.context = context;
        prepareView(itemView);
    }

    @Override
    public void prepareView(View contentView) {
        diaryImg = (WdImageView) contentView.findViewById(R.id.notes_img);
        title    = (TextView)    contentView.findViewById(R.id.notes_title);
        watchNum = (TextView)    contentView.findViewById(R.id.notes_watch);
        likeNum  = (TextView)    contentView.findViewById(R.id.notes_like);
    }

    @Override
    public void inflateData(int position, final View convertView, final DescriptionNotesBean bean, int marginTop) {
        // A null bean or diary leaves the row untouched.
        if (bean != null && bean.diary != null) {
            if (!TextUtils.isEmpty(bean.diary.image)){
                diaryImg.setVisibility(View.VISIBLE);
                diaryImg.load(bean.diary.image);
            } else {
                diaryImg.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.diary.title))
                this.title.setText(bean.diary.title);
            else
                this.title.setText("");
            // clickNum feeds the watch count and praise feeds the like count.
            this.watchNum.setText(getFormatNum(bean.diary.clickNum));
            this.likeNum.setText(getFormatNum(bean.diary.praise));
            if (!TextUtils.isEmpty(bean.diary.url))
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WDUT.commitClickEvent("item_diary");
                    HybridClient.toStaticH5(context, bean.diary.url);
                }
            });
            else
                convertView.setOnClickListener(null);
        }
    }

    /**
     * Counts above 9999 become ten-thousands plus one truncated decimal digit and the suffix 万.
     * For example, 12345 gives 1.2万, 19999 gives 1.9万, and 10000 gives 1万 because a zero digit is
     * dropped. Values of 9999 and below, negatives included, print as they are.
     */
    public String getFormatNum(long num){
        String textNum;
        if (num > 9999){
            // Integer division truncates both parts rather than rounding them.
            long high = num / 10000;
            long low = (num % 10000) / 1000;
            StringBuilder sb = new StringBuilder(String.valueOf(high));
            if (low != 0){
                sb.append(".").append(String.valueOf(low));
            }
            sb.append("万");
            textNum = sb.toString();
        } else {
            textNum = String.valueOf(num);
        }
        return textNum;
    }

}
