// Replacement of the host UI library's loading animation contract.
package com.jalnelix.lib.pulltorefresh.base.loadview;

import android.widget.ImageView;

public interface ILoadingAnimation {
    void bind(ImageView imageView);

    void start();

    void reset();
}
