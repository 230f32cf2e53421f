// Stand-in for the host image library's request builder: keeps the request; a fetch answers at once with a placeholder bitmap.
package com.qualator.wdimage.imagelib.fetch;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.qualator.wdimage.imagelib.request.callback.WdImageFetchListener;
import com.qualator.wdimage.imagelib.view.WdImageView;

public class WdFetcherBuilder {
    private final String url;
    private int width;
    private int height;
    private Object fetchBehavior;
    private WdImageFetchListener callBack;

    private WdFetcherBuilder(String url) {
        this.url = url;
    }

    public static WdFetcherBuilder newBuilderWithString(String url) {
        return new WdFetcherBuilder(url);
    }

    public String getUrl() {
        return url;
    }

    public WdFetcherBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public WdFetcherBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public WdFetcherBuilder setAnimationLoopCount(int loopCount) {
        return this;
    }

    public WdFetcherBuilder setFetchBehavior(Object fetchBehavior) {
        this.fetchBehavior = fetchBehavior;
        return this;
    }

    public WdFetcherBuilder setCallBack(WdImageFetchListener callBack) {
        this.callBack = callBack;
        return this;
    }

    public WdFetcherBuilder build() {
        return this;
    }

    /** Answers the callback with a small blue-grey bitmap of the requested shape; an animation stops at once. */
    public void performFetch() {
        if (callBack != null) {
            int w = width > 0 ? width : 16;
            int h = height > 0 ? height : 16;
            float scale = Math.min(1f, 16f / Math.max(w, h));
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(WdImageView.PLACEHOLDER);
            callBack.onFetchSuccess(url, bitmap);
        }
        if (fetchBehavior instanceof FetchImgForAnimateCall) {
            final FetchImgForAnimateCall.BaseAnimationCall call = ((FetchImgForAnimateCall) fetchBehavior).call;
            if (call != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        call.onAnimationStop(null);
                    }
                });
            }
        }
    }
}
