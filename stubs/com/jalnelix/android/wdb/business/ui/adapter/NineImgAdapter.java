// Replacement of the host UI library's nine-picture grid adapter: fills a cell and handles its tap.
package com.jalnelix.android.wdb.business.ui.adapter;

import android.content.Context;

import com.qualator.wdimage.imagelib.view.WdImageView;

public abstract class NineImgAdapter<T> {
    public abstract void defineImg(Context context, WdImageView imageView, T item);

    public abstract void ItemClick(Context context, WdImageView imageView, int position, T item);
}
