// Replacement of the host's RPC library lifecycle callback: delivers only while its activity is alive.
package com.jalnelix.android.lib.protocol.thor;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

public abstract class ThorLifecycleCallback<T> extends ThorCallback<T> {
    private final WeakReference<FragmentActivity> activity;

    public ThorLifecycleCallback(FragmentActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    private boolean alive() {
        FragmentActivity a = activity.get();
        return a != null && !a.isFinishing() && !a.isDestroyed();
    }

    @Override
    public void onSuccess(ThorStatus status, T result) {
        if (alive()) {
            onSuccessWithLifecycle(status, result);
        }
    }

    @Override
    public void onFailure(ThorException e) {
        if (alive()) {
            onFailureWithLifecycle(e);
        }
    }

    public abstract void onSuccessWithLifecycle(ThorStatus status, T result);

    public abstract void onFailureWithLifecycle(ThorException e);
}
