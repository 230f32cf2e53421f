/*
 * Horizontal refresh footer whose content is a layout inflated into the footer itself when it is
 * constructed.
 */
package com.jalnelix.android.wdb.goods.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.horizontal.HorizontalFooter;
import com.jalnelix.android.wdb.goods.R;

public class DetailHorizontalFooter extends HorizontalFooter {

    public DetailHorizontalFooter(Context context) {
        this(context, null);
    }

    public DetailHorizontalFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated layout as a child of the footer, and both
        // constructors reach this line.
        View.inflate(context, R.layout.wdb_goods_widget_footer_detail_horizontal, this);
    }
}
