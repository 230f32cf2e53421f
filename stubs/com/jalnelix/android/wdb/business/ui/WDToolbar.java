// Replacement of the host app's title bar: a RelativeLayout with a back button that goes back from the page, the page's title (its
// activity label) and a bottom divider line.
package com.jalnelix.android.wdb.business.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WDToolbar extends RelativeLayout {
    private final View divider;

    public WDToolbar(Context context) {
        this(context, null);
    }

    public WDToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WDToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(0xFFFFFFFF);
        int height = Math.round(48 * getResources().getDisplayMetrics().density);
        TextView back = new TextView(context);
        back.setText("返回");
        back.setTextColor(0xFF333333);
        back.setGravity(Gravity.CENTER_VERTICAL);
        back.setPadding(height / 3, 0, height / 3, 0);
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        TextView title = new TextView(context);
        title.setTextColor(0xFF333333);
        title.setTextSize(17);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(CENTER_IN_PARENT);
        addView(title, titleLp);
        Context page = context;
        while (page instanceof ContextWrapper && !(page instanceof Activity)) {
            page = ((ContextWrapper) page).getBaseContext();
        }
        if (page instanceof Activity) {
            Activity activity = (Activity) page;
            title.setText(activity.getTitle());
            back.setOnClickListener(v -> activity.onBackPressed());
        }
        divider = new View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, lp);
    }

    public void setDividerVisible(int visibility) {
        divider.setVisibility(visibility);
    }
}
