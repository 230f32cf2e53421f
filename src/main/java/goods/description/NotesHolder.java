/*
 * Binds a note card: cover image, title, view count and like count, and makes the whole card open
 * the note's page. Both counts pass through formatCount. Each bind that has a diary sets every one
 * of these fields, so a recycled card keeps nothing from its previous note.
 */
package goods.description;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionNotesBean;
import com.qualator.wdimage.imagelib.view.WdImageView;

public class NotesHolder extends DescriptionHolder<DescriptionNotesBean> {
    private WdImageView imageView;
    private TextView titleView, watchView, likeView;
    private Context context;

    public NotesHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        bindViews(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        imageView = (WdImageView) itemView.findViewById(R.id.notes_img);
        titleView = (TextView) itemView.findViewById(R.id.notes_title);
        watchView = (TextView) itemView.findViewById(R.id.notes_watch);
        likeView = (TextView) itemView.findViewById(R.id.notes_like);
    }

    @Override
    public void bindData(int position, final View view, final DescriptionNotesBean item, int spacing) {
        if (item == null || item.diary == null) {
            return;
        }

        if (!TextUtils.isEmpty(item.diary.image)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.load(item.diary.image);
        } else {
            // Hidden rather than left showing a stale image when the note has no image URL.
            imageView.setVisibility(View.GONE);

        }
        if (!TextUtils.isEmpty(item.diary.title)) {
            titleView.setText(item.diary.title);
        } else {
            titleView.setText("");
        }

        watchView.setText(formatCount(item.diary.clickNum));
        likeView.setText(formatCount(item.diary.praise));
        if (!TextUtils.isEmpty(item.diary.url)) {
            // The listener is replaced on each bind, or removed when there is no URL, so a
            // recycled card never opens another note's page. A tap logs the click event before
            // opening the page.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WDUT.commitClickEvent("item_diary");
                    HybridClient.toStaticH5(context, item.diary.url);
                }
            });
        } else {
            view.setOnClickListener(null);
        }
    }

    /**
     * 格式化计数
     */
    public String formatCount(long count) {
        // Counts above 9999 are shown in units of 10000 with one truncated decimal digit, which is
        // dropped when it is zero. For example, 12345 gives 1 and 2, so "1.2万"; 10500 gives "1万";
        // and 9999 stays "9999".
        if (count > 9999) {
            long before = count / 10000;
            // Keeps only the thousands digit, truncating rather than rounding, so 19999 shows as
            // 1.9.
            long after = (count % 10000) / 1000;

            StringBuilder builder = new StringBuilder(String.valueOf(before));
            if (after != 0) {
                builder.append(".");
                builder.append(String.valueOf(after));
            }
            builder.append("万");
            return builder.toString();
        } else {
            return String.valueOf(count);
        }
    }
}
