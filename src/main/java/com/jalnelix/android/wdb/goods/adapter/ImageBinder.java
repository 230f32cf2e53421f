/*
 * Declares how image, video thumbnail, comment image and video cover views get filled for a data
 * type T, leaving the loading to subclasses. It also supplies one shared factory for plain image
 * views.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.jalnelix.android.wdb.goods.view.CommentImageView;
import com.jalnelix.android.wdb.goods.view.VideoImgView;
import com.qualator.wdimage.imagelib.view.WdImageView;

public abstract class ImageBinder<T> {
    public abstract void bindImage(Context context, WdImageView imageView, int position);

    public abstract void bindVideoImage(Context context, VideoImgView imageView, T container);

    public abstract void bindCommentImage(Context context, CommentImageView wdImageView, T imageInfo);

    public abstract void bindVideoCover(Context context, VideoImgView wdImageView, T imageInfo);

    /**
     * Creates a center-cropped CommentImageView with a light grey background and region decode
     * mode 2, returned as the WdImageView it extends.
     */
    public WdImageView createImageView(Context context) {
        CommentImageView imageView = new CommentImageView(context);
        imageView.setUseRegionDecode(2);
        imageView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
