// Stand-in for the host image library's network image view: shows a local resource or a plain placeholder.
package com.qualator.wdimage.imagelib.view;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.qualator.wdimage.imagelib.fetch.WdFetcherBuilder;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

public class WdImageView extends ImageView {
    /** The placeholder colour of every image that is not drawn (the fetcher's bitmaps too). */
    public static final int PLACEHOLDER = 0xFFB0BEC5;
    private float aspectRatio;
    private boolean autoRatio;
    private int cornersRadius;
    private boolean resizeDownload;
    private int regionDecode;

    public WdImageView(Context context) {
        super(context);
    }

    public WdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WdImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WdImageView load(String url) {
        if (autoRatio) {
            float ratio = WdImageUrl.from(url).getRatioInPath(0f);
            if (ratio > 0) {
                setAspectRatio(ratio);
            }
        }
        setImageDrawable(new ColorDrawable(PLACEHOLDER));
        return this;
    }

    public WdImageView load(Uri uri) {
        load(uri == null ? null : uri.toString());
        return this;
    }

    public WdImageView load(int resId) {
        setImageResource(resId);
        return this;
    }

    public WdImageView load(WdFetcherBuilder builder) {
        load(builder.getUrl());
        builder.performFetch();
        return this;
    }

    public void clear() {
        setImageDrawable(null);
    }

    public void setAspectRatio(float ratio) {
        if (ratio != aspectRatio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    public void setEnableAutoRatio(boolean enable) {
        autoRatio = enable;
    }

    public void setCornersRadius(int radius) {
        cornersRadius = radius;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornersRadius);
            }
        });
        setClipToOutline(radius > 0);
    }

    public void setResizeDownload(boolean resize) {
        resizeDownload = resize;
    }

    public void setUseRegionDecode(int mode) {
        regionDecode = mode;
    }

    /** Width / height = aspect ratio: a fixed width sets the height, else a fixed height sets the width. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio <= 0) {
            return;
        }
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY || MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(w, Math.round(w / aspectRatio));
        } else {
            setMeasuredDimension(Math.round(h * aspectRatio), h);
        }
    }
}
