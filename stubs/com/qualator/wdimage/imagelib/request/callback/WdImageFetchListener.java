// Replacement of the host image library's fetch callback.
package com.qualator.wdimage.imagelib.request.callback;

import android.graphics.Bitmap;

public interface WdImageFetchListener {
    void onFetchSuccess(String uri, Bitmap bitmap);

    void onFetchFailed(String uri);

    void onCanceled(String uri);
}
