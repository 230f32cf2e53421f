/*
 * Image view that remembers the last URL passed to load and returns itself without reloading when
 * the same non-empty URL comes again; any other URL is stored and passed on to WdImageView.load.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.qualator.wdimage.imagelib.view.WdImageView;

public class CommentImageView extends WdImageView {
    private String imageUrl;
    public CommentImageView(Context context) {
        super(context);
    }

    public CommentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public WdImageView load(String url) {
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.equals(url)) {
            return this;
        }
        imageUrl = url;
        return super.load(url);
    }
}
