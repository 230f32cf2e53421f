/*
 * Renders a specification table as a stack of title/content rows inside the holder's item view,
 * which must be a ViewGroup. Each bind removes the previous rows and inflates one row view for
 * each data row that has any text.
 */
package goods.description;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionTableContent;

import java.util.List;

/**
 * 规格参数
 */
public class TableHolder extends DescriptionHolder<DescriptionTableContent> {

    public TableHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    @Override
    public void bindViews(View itemView) {
    }

    @Override
    public void bindData(int position, View view, DescriptionTableContent item, int spacing) {
        if (item == null || item.detailTable == null || item.detailTable.tableContent == null) {
            return;
        }
        ((ViewGroup) itemView).removeAllViews();
        List<List<String>> tableContent = item.detailTable.tableContent;
        // Each row is read at indices 0 and 1, so rows are expected to hold at least two cells. A
        // row is skipped only when both cells are empty or null.
        for (int row = 0; row < tableContent.size(); row++) {
            // each row of the table has left title and right content
            if (!TextUtils.isEmpty(item.detailTable.tableContent.get(row).get(0))
                    || !TextUtils.isEmpty(item.detailTable.tableContent.get(row).get(1))) {
                ((ViewGroup) itemView).addView(createRow(item.detailTable.tableContent.get(row)));
            }

        }
    }

    private View createRow(List<String> dataList) {
        View view = LayoutInflater.from(itemView.getContext())
                .inflate(R.layout.wdb_goods_description_table_item, (ViewGroup) itemView, false);
        TextView title = (TextView) view.findViewById(R.id.title_tv);
        title.setText(dataList.get(0));
        TextView content = (TextView) view.findViewById(R.id.content_tv);
        content.setText(dataList.get(1));
        return view;
    }
}
