// Replacement of the host app's SimpleDefaultPresenter: a presenter holding its bound view.
package com.jalnelix.android.wdb.business.common.base;

public class SimpleDefaultPresenter<V, D> {
    protected V view;

    /** Binds the view the presenter reports to, then runs onInitializer. */
    public void onBindRelatedView(V view) {
        this.view = view;
        onInitializer();
    }

    public void onUnBindRelatedView() {
        this.view = null;
    }

    public void onInitializer() {
    }
}
