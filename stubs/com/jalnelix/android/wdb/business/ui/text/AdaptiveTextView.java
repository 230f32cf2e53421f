// Replacement of the host UI library's price text: a smaller currency sign (and points part), text shrunk to fit one line.
package com.jalnelix.android.wdb.business.ui.text;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AdaptiveTextView extends TextView {
    private float baseTextSize;

    public AdaptiveTextView(Context context) {
        super(context);
    }

    public AdaptiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdaptiveTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** pointsPart: the text after "+" (points) is drawn smaller; smallSign: a leading "¥" is drawn smaller. */
    public void setPriceText(String text, boolean pointsPart, boolean smallSign) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        if (smallSign && s.length() > 0 && s.charAt(0) == '¥') {
            s.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int plus = s.toString().indexOf('+');
        if (pointsPart && plus >= 0) {
            s.setSpan(new RelativeSizeSpan(0.7f), plus, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setSingleLine(true);
        if (baseTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
        }
        setText(s);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (baseTextSize == 0) {
            baseTextSize = getTextSize();
        }
        int available = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && available > 0) {
            float size = baseTextSize;
            float min = 8 * getResources().getDisplayMetrics().scaledDensity;
            getPaint().setTextSize(size);
            while (size > min && android.text.Layout.getDesiredWidth(getText(), getPaint()) > available) {
                size -= 1;
                getPaint().setTextSize(size);
            }
            if (size != getTextSize()) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
