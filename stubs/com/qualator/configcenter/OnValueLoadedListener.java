// Replacement of the host app's config-centre callback.
package com.qualator.configcenter;

public interface OnValueLoadedListener<T> {
    void onValueLoaded(T value);
}
