/*
 * Shows a skeleton placeholder layout that swallows every touch, and can load a header image into
 * it. The image loads only when setData gets a non-empty URL and the "SkeletonScreenOpen" config
 * switch is true. In that case the w and h query parameters of the URL become the requested size.
 * On success a copy of the fetched bitmap is set into the head_img view.
 */
package com.jalnelix.android.wdb.goods.view.skeleton;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.goods.R;
import com.qualator.configcenter.ConfigCenter;
import com.qualator.wdimage.imagelib.fetch.FetchImgForCallback;
import com.qualator.wdimage.imagelib.fetch.WdFetcherBuilder;
import com.qualator.wdimage.imagelib.request.callback.WdImageFetchListener;

import java.lang.ref.SoftReference;

public class SkeletonGoodsDetailView extends FrameLayout {

    public SkeletonGoodsDetailView(Context context) {
        this(context, null);
    }

    public SkeletonGoodsDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.wdb_goods_skeleton_layout, this, true);
    }

    /**
     * Casts to String, so a non-String argument throws ClassCastException; null passes through and
     * is then dropped by the empty check.
     */
    public void setData(Object data) {
        setData((String) data);
    }

    public void setData(String url) {
        Log.d("SkeletonGoodsDetailView", "setData time =" + System.currentTimeMillis() + "setData: url= " + url);
        if(TextUtils.isEmpty(url)) {
            return;
        }
        //由配置开关决定是否显示骨架屏
        Boolean skeletonScreenOpen = (Boolean) ConfigCenter.getInstance().getConfigSync("SkeletonScreenOpen", Boolean.class);
        // A null result counts as off, so the image loads only when the switch is explicitly true.
        if (skeletonScreenOpen == null || !skeletonScreenOpen) {
            //不走骨架屏
            return;
        }

        final WDImageView headImg = findViewById(R.id.head_img);
        headImg.setResizeDownload(false);

        Uri uri = Uri.parse(url);
        // Both stay 0 when parsing fails. A missing parameter gives null, and
        // Integer.valueOf(null) also throws NumberFormatException. Width is parsed first, so
        // "...?w=750" with no h ends with w=750, h=0.
        int w = 0, h = 0;
        try {
            w = Integer.valueOf(uri.getQueryParameter("w"));
            h = Integer.valueOf(uri.getQueryParameter("h"));
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }

        //1.创建图片请求对象
        WdFetcherBuilder builder = WdFetcherBuilder.newBuilderWithString(url);

        //2.设置尺寸和回调，构建请求并执行
        builder.setWidth(w)
                .setHeight(h)
                .setCallBack(new WdImageFetchListener() {
                    @Override
                    public void onFetchSuccess(final String uri, Bitmap bitmap) {
                        Log.d("wdImage", "success uri=" + uri + "----bitmap =" + bitmap);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // The view gets a mutable copy in the same config rather than the
                            // bitmap the library handed over. The soft reference is read at once,
                            // so get() returns that copy.
                            SoftReference<Bitmap> softReference = new SoftReference<>(bitmap.copy(bitmap.getConfig(), true));
                            headImg.setImageBitmap(softReference.get());
                        }
                    }

                    @Override
                    public void onFetchFailed(String uri) {
                        Log.d("wdImage", "onFetchFailed uri=" + uri);
                    }

                    @Override
                    public void onCanceled(String uri) {
                        Log.d("wdImage", "onCanceled uri=" + uri);
                    }
                })
                //3.传入fetch的方式
                .setFetchBehavior(new FetchImgForCallback())
                .build()
                .performFetch();

    }

    //拦截所有触摸事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every touch event to this layout's own onTouchEvent, so the
        // skeleton's child views never receive touches.
        return true;
    }

}
