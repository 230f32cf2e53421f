/*
 * Binds a single text block of the item description into one TextView.
 */
package goods.description;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionTxtBean;

public class TextHolder extends DescriptionHolder<DescriptionTxtBean> {
    private TextView textView;

    public TextHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        textView = (TextView) itemView.findViewById(R.id.description_txt);
    }

    @Override
    public void bindData(int position, View view, DescriptionTxtBean item, int spacing) {
        // Both branches set the text, so an empty or null value clears whatever a recycled view
        // showed before.
        if (TextUtils.isEmpty(item.text)) {
            textView.setText(item.text);
            return;
        }
        textView.setText(item.text);
    }
}
