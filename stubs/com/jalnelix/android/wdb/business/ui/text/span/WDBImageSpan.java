// Stand-in for the host app's remote-icon text span: keeps the icon Uri and draws a plain placeholder of the text's height.
package com.jalnelix.android.wdb.business.ui.text.span;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.DynamicDrawableSpan;
import android.widget.TextView;

public class WDBImageSpan extends DynamicDrawableSpan {
    private final TextView textView;
    private Uri uri;
    private boolean installed;

    private WDBImageSpan(TextView textView, int verticalAlignment) {
        super(verticalAlignment);
        this.textView = textView;
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    public void load(Uri uri) {
        this.uri = uri;
    }

    public void install() {
        installed = true;
        textView.invalidate();
    }

    public void unInstall() {
        installed = false;
    }

    @Override
    public Drawable getDrawable() {
        int size = Math.round(textView.getTextSize());
        Drawable d = new ColorDrawable(uri == null ? 0 : 0xFFEEEEEE);
        d.setBounds(0, 0, size, size);
        return d;
    }

    public static class Builder {
        private final TextView textView;
        private int verticalAlignment = ALIGN_BOTTOM;

        Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder setVerticalAlignment(int verticalAlignment) {
            this.verticalAlignment = verticalAlignment;
            return this;
        }

        public WDBImageSpan build() {
            return new WDBImageSpan(textView, verticalAlignment);
        }
    }
}
