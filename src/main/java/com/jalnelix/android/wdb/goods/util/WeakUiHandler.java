package com.jalnelix.android.wdb.goods.util;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * handler wrapper in order to avoid cause memory leak huge.
 * 避免产生handler的内存泄漏
 */
public class WeakUiHandler<T> extends Handler {
    WeakReference<T> classInstance;
    public WeakUiHandler(T instance){
        this.classInstance = new WeakReference<T>(instance);
    }
    /**
     * Returns null once the wrapped instance has been collected, so callers must check first.
     */
    public T getClassInstance(){
        return classInstance.get();
    }
}
