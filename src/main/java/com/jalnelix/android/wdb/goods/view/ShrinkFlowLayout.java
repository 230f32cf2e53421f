/*
 * Collapsible container that switches a content layout between preset shrink and expand
 * LayoutParams on click, and swaps an arrow between down and up icons to match. Each switch
 * records the new state even when the views or params are null; in that case nothing visible
 * changes.
 */
package com.jalnelix.android.wdb.goods.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnelix.android.wdb.goods.R;

public class ShrinkFlowLayout extends LinearLayout implements View.OnClickListener {
    private ImageView arrowIv;
    private LinearLayout contentLayout;
    /**
     * Stays null until expand or shrink first runs.
     */
    private STATE state;
    private IconItemClickListener itemClickListener;
    public boolean iconClicked;

    public interface IconItemClickListener {
    }

    public void setIconItemClick(IconItemClickListener listener) {
        itemClickListener = listener;
    }

    private void expand() {
        state = STATE.EXPAND;
        if (arrowIv != null) {
            arrowIv.setImageResource(R.drawable.wdb_goods_comment_arrow_up);
        }
        if (contentLayout != null && expandParams != null) {
            contentLayout.setLayoutParams(expandParams);
        }
    }

    private LayoutParams shrinkParams;
    private LayoutParams expandParams;

    private void shrink() {
        state = STATE.SHRINK;
        if (arrowIv != null) {
            arrowIv.setImageResource(R.drawable.wdb_goods_comment_arrow_down);
        }
        if (contentLayout != null && shrinkParams != null) {
            contentLayout.setLayoutParams(shrinkParams);
        }
    }

    @Override
    public void onClick(View v) {
        // Any state other than SHRINK, including the initial null, leads to shrink, so the first
        // click collapses the content.
        if (state == STATE.SHRINK) {
            expand();
        } else {
            shrink();
        }
    }



    public void setIconIsClicked(boolean iconIsClicked) {
        this.iconClicked = iconIsClicked;
    }

    protected ShrinkFlowLayout() {
        super(null);
    }

    private enum STATE {
        EXPAND,SHRINK;
    }
}
