// Replacement of the host UI library's collapsible text: long text shows 3 lines and a toggle to expand/collapse.
package com.jalnelix.android.wdb.business.ui.text;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MoreTextView extends LinearLayout {
    private static final int COLLAPSED_LINES = 3;
    private final TextView content;
    private final TextView toggle;
    private boolean expanded;

    public MoreTextView(Context context) {
        this(context, null);
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        content = new TextView(context);
        content.setTextColor(0xFF333333);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggle = new TextView(context);
        toggle.setTextColor(0xFF5A7BA5);
        toggle.setVisibility(GONE);
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                requestLayout();
            }
        });
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        expanded = false;
        content.setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()
                - content.getCompoundPaddingLeft() - content.getCompoundPaddingRight();
        CharSequence text = content.getText();
        boolean longText = false;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0 && text.length() > 0) {
            longText = StaticLayout.Builder.obtain(text, 0, text.length(), content.getPaint(), width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL).build().getLineCount() > COLLAPSED_LINES;
        }
        int lines = longText && !expanded ? COLLAPSED_LINES : Integer.MAX_VALUE;
        if (content.getMaxLines() != lines) {
            content.setMaxLines(lines);
        }
        toggle.setVisibility(longText ? VISIBLE : GONE);
        toggle.setText(expanded ? "收起" : "全文");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
