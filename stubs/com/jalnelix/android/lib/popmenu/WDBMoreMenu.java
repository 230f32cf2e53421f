// Replacement of the host UI library's toolbar "more" button: a FrameLayout around an icon ImageView.
package com.jalnelix.android.lib.popmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class WDBMoreMenu extends FrameLayout {
    private final ImageView imageView;

    public WDBMoreMenu(Context context) {
        this(context, null);
    }

    public WDBMoreMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WDBMoreMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }
}
